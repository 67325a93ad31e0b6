package sd.taxes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app under Robolectric against a bill server of the test's own, found through taxes.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	HttpServer server;
	volatile String reply;
	volatile String query;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/get/index/", exchange -> {
			query = exchange.getRequestURI().getQuery();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("taxes.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/get/index/?");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("taxes.url");
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static taxes start() {
		return Robolectric.buildActivity(taxes.class).setup().get();
	}

	static String reply(int status, String result, String other, String payment) throws Exception {
		return new JSONObject().put("status", status).put("result", result).put("enddate", "20.12.2026")
				.put("msg", "").put("other", other).put("payment", payment).toString();
	}

	/** Clicks a button; when it queried the server, waits for the reply and runs the handler that shows it. */
	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		long end = System.currentTimeMillis() + 10000;
		while (loading instanceof ProgressDialog && loading.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
