package sd.taxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MainScreenTest extends AppTest {
	@Test
	public void startShowsTheButtonsAndTheMenu() {
		taxes main = start();
		for (int id : new int[] { R.id.el, R.id.voda, R.id.gaz, R.id.parno, R.id.tel, R.id.other, R.id.settings, R.id.info }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(text(R.string.menu_settings), menu.findItem(0).getTitle().toString());
		assertEquals(5, menu.findItem(1).getSubMenu().size());
		assertEquals(text(R.string.menu_exit), menu.findItem(2).getTitle().toString());
	}

	@Test
	public void settingsOpenFromTheButtonAndTheMenu() throws Exception {
		taxes main = start();
		click(main, R.id.settings);
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(0);
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void waterNumberFollowsTheCity() {
		prefs().edit().putString("city", "varna").commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] { "city", "eltype", "elnumber", "gaznumber", "parnonumber", "moperator" }) {
			assertTrue(key, settings.findPreference(key) != null);
		}
		Preference voda = settings.findPreference("vodanumber");
		assertTrue(voda.isEnabled());

		Preference city = settings.findPreference("city");
		city.getOnPreferenceChangeListener().onPreferenceChange(city, "sofia");
		assertFalse(voda.isEnabled());
		assertEquals("Тази услуга не е налична за вашият град", voda.getSummary().toString());
		city.getOnPreferenceChangeListener().onPreferenceChange(city, "razgrad");
		assertTrue(voda.isEnabled());

		prefs().edit().putString("city", "sofia").commit();
		voda = Robolectric.buildActivity(Settings.class).setup().get().findPreference("vodanumber");
		assertFalse(voda.isEnabled());
	}

	@Test
	public void telCallsTheOperatorsCode() throws Exception {
		prefs().edit().putString("moperator", "3").commit();
		taxes main = start();
		click(main, R.id.tel);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertEquals("*123#", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void otherShowsNoService() throws Exception {
		taxes main = start();
		click(main, R.id.other);
		assertEquals(text(R.string.no_service), message());
	}

	@Test
	public void aboutOpensInfo() throws Exception {
		taxes main = start();
		click(main, R.id.info);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
		assertEquals(text(R.string.bg_smetki_info_title), ((TextView) info.findViewById(R.id.myTitle)).getText().toString());
		assertEquals(text(R.string.bg_smetki_info), ((TextView) info.findViewById(R.id.myText)).getText().toString());
	}

	@Test
	public void exitClosesTheMainScreen() {
		taxes main = start();
		shadowOf(main).clickMenuItem(2);
		assertTrue(main.isFinishing());
	}
}
