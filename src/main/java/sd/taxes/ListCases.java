package sd.taxes;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the offices of the "cases" extra, a JSON array of {address, worktime}, one case_list row
 * each.
 */
public class ListCases extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<HashMap<String, String>> cases = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray all = new JSONArray(getIntent().getExtras().getString("cases"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("address", c.getString("address"));
				row.put("worktime", getString(R.string.worktime) + " " + c.getString("worktime"));
				cases.add(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setListAdapter(new SimpleAdapter(this, cases, R.layout.case_list,
				new String[] { "address", "worktime" },
				new int[] { R.id.address, R.id.worktime }));
	}
}
