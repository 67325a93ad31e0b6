/*
 * Shows the names passed in the intent extras when "listtype" is 0. A tap looks up the same
 * position in the parallel data and type lists and acts on it: a URL opens in a view intent, info
 * text opens Info, and an address entry opens ListCases with the data as "cases". Any other
 * listtype leaves the list empty.
 */
package sd.taxes;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListActivity extends ListActivity {

	/**
	 * These three lists are parallel: one list position describes one item, so they must have the
	 * same length and order.
	 */
	ArrayList AllName;
	ArrayList AllData;
	ArrayList AllType;

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		int part = b.getInt("listtype");

		if (part == 0) {

			AllName = b.getStringArrayList("names");
			AllData = b.getStringArrayList("data");
			AllType = b.getStringArrayList("type");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_payments, AllName);
			setListAdapter(adapter);

			ListView lv = getListView();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					String currentData = AllData.get(position).toString();
					String currentType = AllType.get(position).toString();

					// compareTo returning 0 means the strings are equal. Any type other than the
					// three handled here only shows an error toast.
					if (currentType.compareTo("url") == 0) {
						Intent myWebLink = new Intent(Intent.ACTION_VIEW);
						myWebLink.setData(Uri.parse(currentData));
						startActivity(myWebLink);
					} else if (currentType.compareTo("info") == 0) {
						Intent i = new Intent(MyListActivity.this, Info.class);
						Bundle b = new Bundle();
						b.putString("text", currentData);
						b.putString("title", getText(R.string.pay_bank)
								.toString());
						i.putExtras(b);
						startActivity(i);
					} else if (currentType.compareTo("address") == 0) {
						Intent i = new Intent(MyListActivity.this,
								ListCases.class);
						Bundle b = new Bundle();
						b.putString("cases", currentData);
						i.putExtras(b);
						startActivity(i);
					} else {
						Toast.makeText(getApplicationContext(), "error",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
