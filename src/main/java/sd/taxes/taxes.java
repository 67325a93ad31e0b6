/*
 * Fetches utility bills from a web service and shows them, records them and offers ways to pay
 * them. onClick builds a query URL from values stored through Settings for the chosen service.
 * thread() shows a progress dialog and downloads into the shared field result on a background
 * thread. The handler then calls showResult on the main thread, which parses the JSON reply,
 * stores a changed bill amount through DBManager and branches on the status code. Fields
 * currentURL, result and temp carry state between these steps, so onClick must set them before
 * thread() runs.
 */
package sd.taxes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class taxes extends Activity implements View.OnClickListener  {
	
	private Settings mySet;
	/**
	 * Can be overridden with the taxes.url system property; the value must end so that onClick can
	 * append query parameters directly.
	 */
	private String serverURL = System.getProperty("taxes.url", "http://service.example/get/index/?");
		
	/**
	 * Stays null when the pressed button needs no download, which is how onClick decides whether
	 * to call thread().
	 */
	private String currentURL = null;
	
	/**
	 * Written by the background thread and read on the main thread by the handler; stays null when
	 * the download fails.
	 */
	private String result = null;
	private ProgressDialog Loading = null;
	
	/**
	 * Holds the service key set in onClick until showResult stores the bill under it, then is
	 * overwritten with the payment JSON for the dialog button.
	 */
	private String temp = null;
	
	 /**
	  * Built during field initialisation on the main thread, so handleMessage runs there; the
	  * message content is ignored.
	  */
	 private Handler handler = new Handler()
	    {
	       public void handleMessage(Message msg)
	       {
	         // Dismissed first, so the progress dialog closes even when showResult only shows an
	         // error.
	         Loading.dismiss();
	         showResult(result);
	       }
	    }; 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mySet = new Settings();
        
        View elBtn = findViewById(R.id.el);
		elBtn.setOnClickListener(this);
        View vodaBtn = findViewById(R.id.voda);
		vodaBtn.setOnClickListener(this);
        View gazBtn = findViewById(R.id.gaz);
		gazBtn.setOnClickListener(this);
        View parnoBtn = findViewById(R.id.parno);
		parnoBtn.setOnClickListener(this);
        View phoneBtn = findViewById(R.id.tel);
		phoneBtn.setOnClickListener(this);
        View otherBtn = findViewById(R.id.other);
		otherBtn.setOnClickListener(this);
        View settingsBtn = findViewById(R.id.settings);
		settingsBtn.setOnClickListener(this);
        View infoBtn = findViewById(R.id.info);
		infoBtn.setOnClickListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Ids 0 to 2 are top-level items; the submenu entries use ids 11 to 15, which
    	// onOptionsItemSelected separates with its check for ids above 10.
    	menu.add(0, 0, 1, R.string.menu_settings).setIcon(R.drawable.ic_menu_preferences);
    	menu.add(0, 2, 3, R.string.menu_exit).setIcon(R.drawable.ic_menu_close_clear_cancel);
    	SubMenu StatMenu = menu.addSubMenu(0, 1, 2, R.string.menu_statistic);
    	StatMenu.add(0, 11, 0, R.string.submenu_tok);
    	StatMenu.add(0, 12, 0, R.string.submenu_voda);
    	StatMenu.add(0, 13, 0, R.string.submenu_gaz);
    	StatMenu.add(0, 14, 0, R.string.submenu_parno);
    	StatMenu.add(0, 15, 0, R.string.submenu_drugi);
    	StatMenu.setIcon(R.drawable.ic_menu_view);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean rez = true;
    	// For example, id 13 maps to "gaz" and opens History with that key; an id above 15 would
    	// leave type null but still start History.
    	if (item.getItemId()>10){
    		Intent i;
    		Bundle b;
    		String type = null;
    		switch (item.getItemId()){
				case 11:
					type = "el";
					break;
				case 12:
					type = "voda";
					break;
				case 13:
					type = "gaz";
					break;
				case 14:
					type = "parno";
					break;
				case 15:
					type = "drugi";
					break;
    		}
    		i = new Intent(this, History.class);
			b = new Bundle();
			b.putString("type", type);
			
			i.putExtras(b);
			startActivity(i);
    	} else {
	    	switch (item.getItemId()){
				case 0:
					startActivity(new Intent(this, Settings.class));
					break;
				// The statistics submenu header is consumed without any action of its own.
				case 1:
					break;
				case 2:
					finish();
					break;
				default:
					rez = false;
					break;
	    	}
    	}
    	return rez;
    }
    
    @Override
    public void onClick(View v) {
    	// Only the four web-service buttons need a network; phone, other, settings and info work
    	// offline.
    	if (	(v.getId() == R.id.el) ||
    			(v.getId() == R.id.voda) ||
    			(v.getId() == R.id.gaz) ||
    			(v.getId() == R.id.parno)){
    		 	if (!this.isConnected()){
    		 		errorMessage(4);
    		 		return;
    		 	}
    	}
    	
    	// Cleared so a button that builds no URL never re-sends the previous request.
    	currentURL = null;
    	
    	switch (v.getId()){
			case R.id.el:
				// Only el and voda refuse an empty client number; temp is still set, but no
				// request follows because currentURL stays null.
				if (checkNumber(mySet.getElNumber(this))) {
					// For example, city "X", number "123" and type "1" give serverURL followed by
					// "service=el&city=X&number=123&type=1".
					currentURL = serverURL + "service=el&city=" + mySet.getCity(this) + "&number=" + mySet.getElNumber(this) + "&type=" + mySet.getElType(this);
				} else {
					errorMessage(1);
				}
				temp = "el";
				break;
			case R.id.voda:
				if (checkNumber(mySet.getVodaNumber(this))){
					currentURL = serverURL + "service=voda&city=" + mySet.getCity(this) + "&number=" + mySet.getVodaNumber(this);
				} else {
					errorMessage(1);
				}
				temp = "voda";
				break;
			case R.id.gaz:
				currentURL = serverURL + "service=gaz&city=" + mySet.getCity(this) + "&number=" + mySet.getGazNumber(this);
				temp = "gaz";
				break;
			case R.id.parno:
				currentURL = serverURL + "service=parno&city=" + mySet.getCity(this) + "&number=" + mySet.getParnoNumber(this);
				temp = "parno";
				break;
			case R.id.tel:
				String USSDnumber = mySet.getPhoneNumber(this);
				// A stored value of "0" means no operator number is configured.
				if ("0".equals(USSDnumber)){
					errorMessage(3);
				} else {
					callNumber(USSDnumber);
				}
				break;
			case R.id.other:
				errorMessage(2);
				break;
			case R.id.settings:
		    	startActivity(new Intent(this, Settings.class));
				break;
			case R.id.info:
				Intent i = new Intent(this, Info.class);
				Bundle b = new Bundle();
				b.putString("text", getText(R.string.bg_smetki_info).toString());
				b.putString("title", getText(R.string.bg_smetki_info_title).toString());
				
				i.putExtras(b);
				startActivity(i);
				break;
    	}
    	
    	if (currentURL != null){
	    	thread();
    	}
    }
    
    /**
     * Reads the stream one byte at a time into a buffer that starts at 50 bytes and grows. Any
     * exception leaves result at the null set by thread(), which showResult reports as error 5.
     */
    public void getDataFromWeb(String url) {
	    try{
	        URL myURL = new URL(url);
	        URLConnection ucon = myURL.openConnection();
	        InputStream is = ucon.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	    
	        ByteArrayBuffer baf = new ByteArrayBuffer(50);
	        int current = 0;
	        while((current = bis.read()) != -1){
	                baf.append((byte)current);
	        }
	        bis.close();
	        // Decoded with the platform default charset.
	        result = new String(baf.toByteArray());
	    } catch (Exception e) {
	    	
	    }
	}
    
    /**
     * True if either mobile or Wi-Fi is connected or connecting; each NetworkInfo is null-checked
     * before use.
     */
    public boolean isConnected(){
	    ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()));
    }
    
    private void callNumber(String number){
    	// Encoding keeps characters such as * and # in USSD codes intact inside the tel: URI.
    	String s = Uri.encode(number);
    	
    	Intent dial = new Intent();
    	dial.setAction(Intent.ACTION_CALL);

    	dial.setData(Uri.parse("tel:" + s));
    	
    	startActivity(dial);
    }
    
    private boolean checkNumber(String number){    	
    	// Rejects only the empty string; a null number passes.
    	return (!"".equals(number));
    }
    
    /**
     * Status 1 shows the bill, 2 opens the page given in "other", 3 reports the service as
     * unavailable, 0 or a parse failure reports no data, and any other value shows the server's
     * own msg.
     */
    private void showResult(String result){
    	String dataMsg = "";
    	String dataPayment = "";
    	String dataOther = "";
    	int dataStatus = 0;
    	
    	// no response was received from the server
    	if (result == null){
    		errorMessage(5);
    		return;
    	}
    	
		// Opened before parsing and closed in the finally block, whether or not parsing succeeds.
		DBManager dbm = new DBManager(this);
		dbm.open();
		
    	try {
    		JSONObject jsonResult = new JSONObject(result);
    		
    		// All six fields must be present; a missing one throws JSONException before any row is
    		// written.
    		dataStatus = jsonResult.getInt("status");
    		String dataResult = jsonResult.getString("result");
    		String dataEndDate = jsonResult.getString("enddate");
    		dataMsg = jsonResult.getString("msg");
    		dataOther = jsonResult.getString("other");    		
    		dataPayment = jsonResult.getString("payment");
    		
    		if (dataStatus == 1){
    			// Adds a row only when the amount differs from the last stored one for this
    			// service, so a repeated "12.50" after "12.50" adds nothing.
    			if (dbm.checkLast(temp).compareTo(dataResult) != 0){
    				dbm.insertRow(temp,dataResult);
    			}
    			
    			// For status 1 the server's msg is replaced; with result "12.50" and empty enddate
    			// and other, the text is just the bill line.
    			dataMsg = getString(R.string.your_bill) + " : " + dataResult;
    			if (!"".equals(dataEndDate)){
    				dataMsg = dataMsg + "\n" + getString(R.string.end_date) + " : " + dataEndDate; 
    			}
    			if (!"".equals(dataOther)){
    				dataMsg = dataMsg + "\n" + dataOther;
    			}
    		}
	
    	} catch (JSONException e) {
    		// a reply that lacks a field is no bill: it ends as an unanswered request
    		dataStatus = 0;
    		e.printStackTrace();
    	} finally {
    		dbm.close();
    	}
    	
    	if (dataStatus == 2){
    		openWeb(dataOther);
    	} else if (dataStatus == 3) {
    		errorMessage(2);
    	 } else if (dataStatus == 0) {
     		errorMessage(5);
     	} else { 	
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
	    	
	    	dialog.setTitle(R.string.bill);
	    	dialog.setMessage(dataMsg); 
	    	// True for any non-empty string. The payment JSON is kept in temp because the listener
	    	// below reads it when clicked.
	    	if (dataPayment.compareTo("") > 0){
	    		temp = dataPayment;
	    		dialog.setNeutralButton(getText(R.string.do_payment), new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    		    	paymentMethods(temp);
	    		    }
	    		});
	    	}    	
	    	dialog.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    		    	
    		    }
    		});
	    	dialog.show();
     	}
    }
    
    /**
     * Unknown codes fall back to the same message as code 2.
     */
    private void errorMessage(int error){
    	int message;
    	
    	switch (error){
			case 1:
				message = R.string.no_cliennumber;
				break;
			case 2:
				message = R.string.no_service;
				break;
			case 3:
				message = R.string.no_service_operator;
				break;
			case 4:
				message = R.string.no_connection;
				break;
			case 5:
				message = R.string.no_data_available;
				break;
			default:
				message = R.string.no_service;
				break; 
    	}
    	
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
    	dialog.setMessage(message);    
    	dialog.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		    	
		    }
		});
    	dialog.show();
    }
    
    /**
     * Expects a JSON array of objects, each with name, data and type. The three lists are filled
     * in step, so index i describes one payment method in each.
     */
    private void paymentMethods(String json){
    	try {
			JSONArray paydataArray = new JSONArray(json);
    		
			JSONObject p;
    		
    		ArrayList<String> pName = new ArrayList<String>(); 
    		ArrayList<String> pData = new ArrayList<String>(); 
    		ArrayList<String> pType = new ArrayList<String>(); 
    		
    		for(int i=0;i< paydataArray.length();i++){
    		    p = paydataArray.getJSONObject(i);
    		    pName.add(i, p.getString("name"));
    		    pData.add(i, p.getString("data"));
    		    pType.add(i, p.getString("type"));
    		    
    		}
    		
    		Intent i = new Intent(this, MyListActivity.class);
			Bundle b = new Bundle();
			b.putStringArrayList("names", pName);
			b.putStringArrayList("data", pData);
			b.putStringArrayList("type", pType);
			// MyListActivity receives listtype 0 along with the three lists.
			b.putInt("listtype", 0);
			i.putExtras(b);
			startActivity(i);
    	} catch (JSONException e) {
    		// On a parse failure the raw JSON is shown after "ERROR".
    		new AlertDialog.Builder(this).setMessage("ERROR"+json).show();
    		e.printStackTrace();
    	}
    }
    
    public void openWeb(String url){
    	Intent i = new Intent(this, WebviewActivity.class);
		Bundle b = new Bundle();
		b.putString("url", url);
		i.putExtras(b);
		// Started with request code 1.
		startActivityForResult(i, 1);
    }
    
    /**
     * Shows an indeterminate progress dialog, then downloads currentURL off the main thread.
     */
    public void thread(){
    	Loading = ProgressDialog.show(this,
	                  getString(R.string.please_wait), 
	                 getString(R.string.connect_to_serv),
	                 true);
    	
    	// Cleared so a failed download reports an error instead of showing the previous reply.
    	result = null;
    	 
    	 new Thread() {
          public void run() {
             try{
            	 getDataFromWeb(currentURL);
            	 // getDataFromWeb catches its own exceptions, so this message is sent after each
            	 // download attempt and the dialog is dismissed.
            	 handler.sendEmptyMessage(0);
             }catch (Exception e) {}
         }
       }.start();
    }
    
}
