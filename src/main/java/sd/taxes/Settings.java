package sd.taxes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Arrays;

/**
 * Loads the preference screen from R.xml.settings and enables the "vodanumber" entry only when the
 * chosen city is in ViKcity. This check runs once at startup, using the stored city, and again
 * each time the "city" preference changes. The getters read single values from the default shared
 * preferences for any context.
 */
public class Settings extends PreferenceActivity {

	private static final String OPT_EL = "";
	private static final String OPT_EL_KEY = "";
	private static final String OPT_CITY = "";
	private static final String OPT_VODA_KEY = "";
	private static final String OPT_GAZ_KEY = "";
	private static final String OPT_PARNO_KEY = "";
	/**
	 * Arrays.binarySearch needs this array sorted, which is why it is sorted before each lookup.
	 */
	private String[] ViKcity = { "burgas", "varna", "plovdiv", "velikotyrnovo",
			"starazagora", "razgrad" };

	private static final String[] USSD = { "*101#", "*125#", "*125#", "*123#",
			"*123#" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		Preference city = findPreference("city");

		// The change listener runs before the new value is saved, so it checks newValue rather
		// than reading preferences. Returning true lets the change be stored.
		city.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				String newCity = (String) newValue;
				Preference VodaNumb = findPreference("vodanumber");

				Arrays.sort(ViKcity);

				if (Arrays.binarySearch(ViKcity, newCity) > -1) {
					VodaNumb.setEnabled(true);
					VodaNumb.setSummary("");
				} else {
					VodaNumb.setEnabled(false);
					VodaNumb.setSummary("Тази услуга не е налична за вашият град");
				}
				return true;
			}

		});

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String newCity = prefs.getString("city", "");

		Preference VodaNumb = findPreference("vodanumber");

		Arrays.sort(ViKcity);

		// binarySearch returns a non-negative index only when the city is present. For example,
		// "varna" enables the entry, while a stored value not in the list disables it and shows
		// the unavailable notice.
		if (Arrays.binarySearch(ViKcity, newCity) > -1) {
			VodaNumb.setEnabled(true);
			VodaNumb.setSummary("");
		} else {
			VodaNumb.setEnabled(false);
			VodaNumb.setSummary("Тази услуга не е налична за вашият град");
		}

	}

	// You can use the following methods to return setting values:

	public String getCity(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("city", OPT_CITY);
	}

	public String getElType(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("eltype", OPT_EL);
	}

	public String getElNumber(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("elnumber", OPT_EL_KEY);
	}

	public String getVodaNumber(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("vodanumber", OPT_VODA_KEY);
	}

	public String getGazNumber(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("gaznumber", OPT_GAZ_KEY);
	}

	public String getParnoNumber(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		return prefs.getString("parnonumber", OPT_PARNO_KEY);
	}

	/**
	 * The stored operator value is an index into USSD, and it defaults to "0", the first entry. It
	 * must parse as an integer from 0 to 4, or parseInt or the array access throws.
	 */
	public String getPhoneNumber(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String phoneNumber = prefs.getString("moperator", "0");

		return USSD[Integer.parseInt(phoneNumber)];
	}
}
