package sd.taxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillTest extends AppTest {
	@Test
	public void electricityBillIsShownAndItsNewAmountsKept() throws Exception {
		prefs().edit().putString("city", "varna").putString("eltype", "cez").putString("elnumber", "1234567").commit();
		taxes main = start();
		for (String amount : new String[] { "45.20", "45.20", "50.10", "50.10" }) {
			reply = reply(1, amount, "ноември", "");
			click(main, R.id.el);
		}
		assertEquals("service=el&city=varna&number=1234567&type=cez", query);
		assertEquals(text(R.string.your_bill) + " : 50.10\n" + text(R.string.end_date) + " : 20.12.2026\nноември", message());

		shadowOf(main).clickMenuItem(11);
		History history = Robolectric.buildActivity(History.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListAdapter list = history.getListAdapter();
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals(2, list.getCount());
		assertEquals("Дата: " + today + ", сума 50.10", list.getItem(0));
		assertEquals("Дата: " + today + ", сума 45.20", list.getItem(1));
	}

	@Test
	public void waterGasAndHeatingBillsAreShownAndKept() throws Exception {
		prefs().edit().putString("city", "varna").putString("vodanumber", "11").putString("gaznumber", "22")
				.putString("parnonumber", "33").commit();
		taxes main = start();
		int[] buttons = { R.id.voda, R.id.gaz, R.id.parno };
		String[] services = { "voda", "gaz", "parno" };
		for (int i = 0; i < 3; i++) {
			reply = reply(1, "1" + i + ".00", "", "");
			click(main, buttons[i]);
			assertEquals("service=" + services[i] + "&city=varna&number=" + (i + 1) + (i + 1), query);
			assertEquals(text(R.string.your_bill) + " : 1" + i + ".00\n" + text(R.string.end_date) + " : 20.12.2026", message());
		}
		DBManager dbm = new DBManager(main).open();
		assertEquals("10.00", dbm.checkLast("voda"));
		assertEquals("11.00", dbm.checkLast("gaz"));
		assertEquals("12.00", dbm.checkLast("parno"));
		dbm.close();
	}

	@Test
	public void errorsEndAsTheCodeSays() throws Exception {
		taxes main = start();
		click(main, R.id.el);
		assertEquals(text(R.string.no_cliennumber), message());
		click(main, R.id.voda);
		assertEquals(text(R.string.no_cliennumber), message());
		assertEquals(null, query);

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device with no mobile radio
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
		reply = reply(0, "", "", "");
		click(main, R.id.gaz);
		assertEquals(text(R.string.no_data_available), message());
		reply = reply(3, "", "", "");
		click(main, R.id.gaz);
		assertEquals(text(R.string.no_service), message());

		server.stop(0);
		click(main, R.id.parno);
		assertEquals(text(R.string.no_data_available), message());

		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		click(main, R.id.parno);
		assertEquals(text(R.string.no_connection), message());
	}

	@Test
	public void webPageAnswerOpensWebview() throws Exception {
		reply = reply(2, "", "https://heating.example/bills", "");
		taxes main = start();
		click(main, R.id.parno);
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		assertEquals("https://heating.example/bills", shadowOf((WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl());
		web.findViewById(R.id.button_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void noHistoryShowsADialogBackToTheMainScreen() {
		taxes main = start();
		shadowOf(main).clickMenuItem(12);
		History history = Robolectric.buildActivity(History.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(text(R.string.no_data_history), message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(taxes.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}
}
