/*
 * Builds the activities under Robolectric with no weather server running, then checks their views,
 * the intents they start and the rows left in the city store. save and stored each open and close
 * their own DataBaseHelper, so they go through the same database file that the activities open.
 */
package com.AlreVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that need no outside service: the start with saved cities, the satellite pages, the
 * city list and FirstDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Saves the cities through the app's own store, as SettingActivity does. */
	static void save(String... cities) throws Exception {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		for (String city : cities) {
			// insertdata reads this static field instead of taking an argument, so it has to be
			// set before each insert.
			SettingActivity.addcity_value = city;
			db.insertdata();
		}
		db.close();
	}

	static List<String> stored() throws Exception {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		// Fills arrCity in _id order, which is the order in which save inserted the rows.
		db.selectData();
		db.close();
		List<String> names = new ArrayList<String>();
		// arrCity can still be read after close, because selectData has already copied the names
		// into it.
		for (CityData c : db.arrCity)
			names.add(c.city_name);
		return names;
	}

	@Test
	public void splashOpensWeatherWithASavedCityButtonEach() throws Exception {
		// Saved before the splash starts, so WeatherActivity finds both rows when it fills its top
		// bar.
		save("Paris", "Tokyo");
		Activity splash = Robolectric.buildActivity(Splesh.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		WeatherActivity weather = AppRun.next(splash, WeatherActivity.class);
		LinearLayout bar = (LinearLayout) weather.findViewById(R.id.linear_topbar);
		// One child for each saved city, in the order they were saved.
		assertEquals(2, bar.getChildCount());
		assertEquals("Paris", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals("Tokyo", ((TextView) bar.getChildAt(1)).getText().toString());
	}

	@Test
	public void regionButtonsOpenTheirSatellitePageAndBackLeadsWhereTheCodeSays() {
		CountryList list = Robolectric.buildActivity(CountryList.class).setup().get();
		list.findViewById(R.id.button2).performClick();
		Setelite africa = AppRun.next(list, Setelite.class);
		// button2 opens urls entry 1 and button9 opens entry 8; each URL is loaded into the
		// satellite page's WebView.
		assertEquals(list.urls.get(1), shadowOf(africa.web_viewp).getLastLoadedUrl());
		list.findViewById(R.id.button9).performClick();
		Setelite japan = AppRun.next(list, Setelite.class);
		assertEquals(list.urls.get(8), shadowOf(japan.web_viewp).getLastLoadedUrl());

		japan.findViewById(R.id.btn_s_back).performClick();
		// Back on a satellite page starts CountryList, and back on CountryList starts
		// WeatherActivity.
		assertEquals(CountryList.class.getName(), shadowOf(japan).getNextStartedActivity().getComponent().getClassName());
		list.findViewById(R.id.btn_country_back).performClick();
		assertEquals(WeatherActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesTheCityFromTheListAndTheStore() throws Exception {
		save("London", "Cairo", "Moscow");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) setting.findViewById(R.id.lv_citylist);
		assertEquals(3, list.getAdapter().getCount());
		// Builds row 1 directly from the adapter; that row holds Cairo, the second saved city.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("Cairo", ((TextView) row.findViewById(R.id.txt_city)).getText().toString());
		row.findViewById(R.id.btn_delate).performClick();
		// The delete leaves two rows in the adapter and removes Cairo from the store, with the
		// other two keeping their order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("London", "Moscow"), stored());
	}

	@Test
	public void firstDetailOpensOnTheCityListLayout() {
		Activity detail = Robolectric.buildActivity(FirstDetailActivity.class).setup().get();
		// FirstDetailActivity is expected to use the city list layout, judged by two of its views.
		assertNotNull(detail.findViewById(R.id.lv_citylist));
		assertNotNull(detail.findViewById(R.id.edit_addcity));
	}
}
