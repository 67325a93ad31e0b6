package sd.taxes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {
	/** Checks a bill with one way to pay of each kind and opens its list of ways to pay. */
	MyListActivity openPayments() throws Exception {
		JSONArray offices = new JSONArray().put(new JSONObject().put("address", "Варна, ул. Примерна 1").put("worktime", "8-18"));
		JSONArray ways = new JSONArray()
				.put(new JSONObject().put("name", "Онлайн").put("data", "https://pay.example/el").put("type", "url"))
				.put(new JSONObject().put("name", "Банка").put("data", "IBAN BG00").put("type", "info"))
				.put(new JSONObject().put("name", "Каси").put("data", offices).put("type", "address"))
				.put(new JSONObject().put("name", "SMS").put("data", "1234").put("type", "sms"));
		reply = reply(1, "45.20", "", ways.toString());
		taxes main = start();
		click(main, R.id.gaz);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MyListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static Intent choose(MyListActivity list, int position) {
		ListView view = list.getListView();
		view.performItemClick(null, position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void doPaymentListsTheWaysToPay() throws Exception {
		MyListActivity list = openPayments();
		assertEquals(4, list.getListAdapter().getCount());
		assertEquals("Онлайн", list.getListAdapter().getItem(0));
		assertEquals("Каси", list.getListAdapter().getItem(2));
	}

	@Test
	public void urlOpensTheLink() throws Exception {
		Intent link = choose(openPayments(), 0);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://pay.example/el", link.getDataString());
	}

	@Test
	public void infoShowsTheTextUnderPayBank() throws Exception {
		Info info = Robolectric.buildActivity(Info.class, choose(openPayments(), 1)).setup().get();
		assertEquals(text(R.string.pay_bank), ((TextView) info.findViewById(R.id.myTitle)).getText().toString());
		assertEquals("IBAN BG00", ((TextView) info.findViewById(R.id.myText)).getText().toString());
	}

	@Test
	public void addressListsTheOffices() throws Exception {
		ListCases cases = Robolectric.buildActivity(ListCases.class, choose(openPayments(), 2)).setup().get();
		ListView view = cases.getListView();
		assertEquals(1, view.getAdapter().getCount());
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("Варна, ул. Примерна 1", ((TextView) row.findViewById(R.id.address)).getText().toString());
		assertEquals(text(R.string.worktime) + " 8-18", ((TextView) row.findViewById(R.id.worktime)).getText().toString());
	}

	@Test
	public void otherTypeShowsAnErrorToast() throws Exception {
		choose(openPayments(), 3);
		assertEquals("error", ShadowToast.getTextOfLatestToast());
	}
}
