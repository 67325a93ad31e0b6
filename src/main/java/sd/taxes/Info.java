package sd.taxes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the "title" and "text" extras that taxes and MyListActivity hand on.
 */
public class Info extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.myTitle)).setText(b.getString("title"));
		((TextView) findViewById(R.id.myText)).setText(b.getString("text"));
	}
}
