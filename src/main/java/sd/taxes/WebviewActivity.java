package sd.taxes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra; the back button closes the screen.
 */
public class WebviewActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		WebView web = findViewById(R.id.mywebview);
		web.loadUrl(getIntent().getExtras().getString("url"));

		findViewById(R.id.button_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
