/*
 * Lists every stored entry for the type named by the launching intent's "type" extra, newest
 * first, one line per entry. The rows are copied into strings, so the cursor and the database can
 * be closed before onCreate returns. With no rows it shows a dialog whose back button starts the
 * taxes activity.
 */
package sd.taxes;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class History extends ListActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		String type = b.getString("type");

		DBManager dbm = new DBManager(this);
		dbm.open();

		Cursor Rows = dbm.getData(type);

		if (Rows.getCount() > 0) {
			ArrayList<String> mArrayList = new ArrayList<String>();

			// start before the first row so that the loop visits every row
			Rows.moveToPosition(-1);
			while (Rows.moveToNext()) {

				// Column 3 is the date and column 2 the value, matching the getData projection.
				mArrayList.add("Дата: " + Rows.getString(3) + ", сума "
						+ Rows.getString(2));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_history, mArrayList);
			setListAdapter(adapter);
		} else {
			new AlertDialog.Builder(this)
					.setMessage(getText(R.string.no_data_history))
					.setNegativeButton(getString(R.string.back),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									startActivity(new Intent(History.this,
											taxes.class));

								}
							}).show();
		}

		Rows.close();
		dbm.close();
	}
}
