/*
 * Runs the weather screen, the settings screen and the home-screen widget against the replacement
 * server, which starts before each test and stops after it. Expected values are not written into
 * the tests. Instead, feed asks the server for the same city again, and value and symbol read
 * fields from that answer, so the checks follow whatever the server computes for the day. located
 * sets a fix near Paris and waits for a background on the layout, which marks the end of loading.
 */
package com.AlreVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.w3c.dom.Document;

import services.WeatherServer;

/**
 * The weather jobs, through the replacement services of stubs/ on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	WeatherServer server;
	/**
	 * Set only by feedAnswersWithAnErrorPage, so it stays null in the other tests; that is why
	 * stopServices checks it.
	 */
	HttpServer front;
	ActivityController<WeatherActivity> controller;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServices() throws Exception {
		server = WeatherServer.start();
	}

	@After
	public void stopServices() {
		server.stop();
		if (front != null)
			front.stop(0);
	}

	/** Puts a server in front of the replacement services that answers the weather feed with an error page. */
	void feedAnswersWithAnErrorPage() throws Exception {
		front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		front.createContext("/", ex -> {
			// Every path except the feed goes on to the replacement server, so geocoding and
			// images still answer.
			if (!ex.getRequestURI().getPath().equals("/feed/weather.ashx")) {
				server.handle(ex);
				return;
			}
			byte[] page = "<html><body>Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
			// A 200 carrying an HTML page: the request succeeds, but the body is not the feed's
			// XML.
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		front.start();
		// Only the port changes here. start already aimed http.proxyHost at the loopback address,
		// so the app's requests now reach this server first.
		System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
	}

	/** The feed's answer for a city, fetched as the app fetches it. */
	static Document feed(String city) {
		// Goes through the proxy settings, so the replacement server answers; num_of_days=5 gives
		// five weather elements.
		return new WebAPIRequest().performGet("http://free.worldweatheronline.com/feed/weather.ashx?q=" + city
				+ "&format=xml&num_of_days=5&key=test");
	}

	/** The text of the i-th element named tag; index 0 of a current_condition name is the current one. */
	static String value(Document d, String tag, int i) {
		// Elements come back in document order, and current_condition comes before the days. For a
		// name used in both, such as weatherDesc, index 0 is now and index i is day i counted from
		// 1. A name used only in weather, such as date or tempMinC, counts days from 0.
		return d.getElementsByTagName(tag).item(i).getTextContent();
	}

	static String symbol(Document d, int i) {
		// Strips the folder and the extension, so .../wsymbol_0001_sunny.png becomes
		// wsymbol_0001_sunny, the name of a raw resource.
		return value(d, "weatherIconUrl", i).replaceAll(".*/", "").replace(".png", "");
	}

	static boolean shows(ImageView v, String symbol, Context c) {
		int id = c.getResources().getIdentifier(symbol, "raw", c.getPackageName());
		// getIdentifier gives 0 for an unknown name, which counts as not shown. Drawables loaded
		// from one resource share a ConstantState, so equal states mean the background came from
		// that symbol.
		return id != 0 && v.getBackground().getConstantState() == c.getResources().getDrawable(id).getConstantState();
	}

	WeatherActivity located() throws Exception {
		AppRun.locate(48.85, 2.30);
		controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		final WeatherActivity weather = controller.get();
		// Polls for up to about 10 s, 500 rounds of 20 ms, and runs the main looper each round.
		AppRun.waitFor(() -> weather.ll.getBackground() != null);
		return weather;
	}

	@Test
	public void showsTheWeatherOfTheNearestCity() throws Exception {
		WeatherActivity weather = located();
		Document paris = feed("Paris");
		assertEquals("Paris", AppRun.text(weather, R.id.tv_city));
		assertEquals(value(paris, "temp_C", 0) + "C", AppRun.text(weather, R.id.txt_patel));
		assertEquals(value(paris, "weatherDesc", 0), AppRun.text(weather, R.id.txt_rainn));
		assertEquals(value(paris, "humidity", 0) + "%", AppRun.text(weather, R.id.txt_humidity));
		assertEquals(value(paris, "tempMinF", 0) + "F", AppRun.text(weather, R.id.txt_temp_F));
		// Index 4 of date is the fifth day. substring(5) drops the year and its dash, leaving
		// month-day.
		assertEquals(value(paris, "date", 4).substring(5), AppRun.text(weather, R.id.txt_date_5));
		assertEquals(value(paris, "tempMinC", 4) + "C-", AppRun.text(weather, R.id.txt_min_5));
		assertEquals(value(paris, "tempMaxC", 4) + "C", AppRun.text(weather, R.id.txt_max_5));
		// weatherIconUrl also appears in current_condition, so index 0 is the current icon and
		// index 5 is the fifth day's icon.
		assertTrue(shows(weather.iv_sun, symbol(paris, 0), weather));
		assertTrue(shows(weather.iv_1, symbol(paris, 1), weather));
		assertTrue(shows(weather.iv_5, symbol(paris, 5), weather));
		// The server draws 48 by 80 backgrounds, so a width of 48 shows that its image was fetched
		// and set.
		assertEquals(48, ((BitmapDrawable) weather.ll.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void aSavedCityButtonShowsThatCity() throws Exception {
		ScreensTest.save("Sydney");
		WeatherActivity weather = located();
		// Holds the reference from the Paris load; the wait below ends once arrdata2 points to
		// something else.
		final Object paris = weather.arrdata2;
		weather.findViewById(1).performClick();
		AppRun.waitFor(() -> weather.arrdata2 != paris);
		Document sydney = feed("Sydney");
		assertEquals("Sydney", AppRun.text(weather, R.id.tv_city));
		assertEquals(value(sydney, "temp_C", 0) + "C", AppRun.text(weather, R.id.txt_patel));
		// tempMaxC appears only in weather, so index 0 is the first day, which is shown in
		// txt_max_1.
		assertEquals(value(sydney, "tempMaxC", 0) + "C", AppRun.text(weather, R.id.txt_max_1));
	}

	@Test
	public void aDayIconShowsThatDaysDetail() throws Exception {
		WeatherActivity weather = located();
		Document paris = feed("Paris");
		// iv_3 is the third day: names found only in weather use index 2, and names also in
		// current_condition use index 3.
		weather.iv_3.performClick();
		assertEquals(value(paris, "tempMinF", 2) + "F", AppRun.text(weather, R.id.txt_temp_F));
		assertEquals(value(paris, "tempMinC", 2) + "C", AppRun.text(weather, R.id.txt_temp_c));
		assertEquals(value(paris, "weatherDesc", 3), AppRun.text(weather, R.id.txt_rainn));
		assertEquals(value(paris, "windspeedKmph", 3) + "Kmph", AppRun.text(weather, R.id.txt_windspeedKmph));
		assertEquals(value(paris, "precipMM", 3), AppRun.text(weather, R.id.txt_rain));
	}

	@Test
	public void addingAKnownCitySavesItAndShowsItsWeather() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The server matches names ignoring case, while the store and the screen keep the text as
		// typed, as the checks below show.
		setting.edit_addcity.setText("tokyo");
		setting.btn_addcity.performClick();
		AppRun.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		assertEquals(java.util.Arrays.asList("tokyo"), ScreensTest.stored());
		final WeatherActivity weather = AppRun.next(setting, WeatherActivity.class);
		AppRun.waitFor(() -> weather.ll.getBackground() != null);
		assertEquals("tokyo", AppRun.text(weather, R.id.tv_city));
		assertEquals(value(feed("Tokyo"), "temp_C", 0) + "C", AppRun.text(weather, R.id.txt_patel));
	}

	@Test
	public void addingAnUnknownCityShowsNoLocationFoundAndSavesNothing() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Not a city in cities.csv, so the feed answers with its error element.
		setting.edit_addcity.setText("Atlantis");
		setting.btn_addcity.performClick();
		// Waits until the latest dialog is no longer the one whose message starts with Please
		// Wait.
		AppRun.waitFor(() -> !AppRun.alert().startsWith("Please Wait"));
		assertEquals("No Location Found,Please Enter Correct Location ?", AppRun.alert());
		assertTrue(ScreensTest.stored().isEmpty());
	}

	@Test
	public void anUnknownCityOnTheWeatherScreenShowsNoLocationFound() throws Exception {
		Intent intent = new Intent(app, WeatherActivity.class).putExtra("cityname", "Atlantis");
		final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		AppRun.waitFor(() -> AppRun.alert().startsWith("No Location"));
		assertEquals("No Location Found,Please Enter Correct Location ?", AppRun.alert());
		assertEquals("", AppRun.text(weather, R.id.txt_date_1));
	}

	@Test
	public void anErrorPageFromTheFeedShowsNoLocationFoundAndLeavesTheWidget() throws Exception {
		feedAnswersWithAnErrorPage();
		AppRun.locate(48.85, 2.30);
		final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// Waits both for arrwidgetbotom to be set and for the no-location message.
		AppRun.waitFor(() -> weather.arrwidgetbotom != null && AppRun.alert().startsWith("No Location"));
		assertEquals("No Location Found,Please Enter Correct Location ?", AppRun.alert());
		assertEquals("Paris", AppRun.text(weather, R.id.tv_city));
		assertEquals("", AppRun.text(weather, R.id.txt_patel));
		// No broadcast was sent, so no update reached the widget that way.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void aFixFarFromEveryCityShowsNoCity() throws Exception {
		// The test expects no listed city within 50 km of this fix, so the geocoder answers
		// ZERO_RESULTS.
		AppRun.locate(-60.0, -140.0);
		final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// Waits for a dialog that was shown and has since been dismissed.
		AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", AppRun.text(weather, R.id.tv_city));
		assertEquals("", AppRun.text(weather, R.id.txt_patel));
	}

	@Test
	public void withoutANetworkItAsksToCheckTheConnection() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WeatherActivity.class).setup();
		assertEquals("Check Your Internet Connection ?", AppRun.alert());
	}

	@Test
	public void theWidgetOpensTheAppAndShowsTheLocatedCity() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget);
		widgets.getViewFor(id).performClick();
		assertEquals(Splesh.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// The provider registered for ACTION_WIDGET_UPDATE_FROM_ACTIVITY; its remoteViews are read
		// once the weather screen has loaded.
		final ExampleAppWidgetProvider provider = (ExampleAppWidgetProvider) shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("ACTION_WIDGET_UPDATE_FROM_ACTIVITY")).get(0);
		final WeatherActivity weather = located();
		AppRun.waitFor(() -> provider.remoteViews != null);
		View shown = provider.remoteViews.apply(app, new FrameLayout(app));
		Document paris = feed("Paris");
		// The widget marks temperatures with a degree sign instead of C.
		assertEquals(value(paris, "temp_C", 0) + "\u00B0", text(shown, R.id.txt_temp_val));
		assertEquals(value(paris, "weatherDesc", 0), text(shown, R.id.txt_forcast_val));
		assertEquals("Paris", text(shown, R.id.txt_w_city));
		assertEquals(value(paris, "date", 4).substring(5), text(shown, R.id.txt_w_date_5));
		assertEquals(value(paris, "tempMinC", 4) + "\u00B0-", text(shown, R.id.txt_w_min_5));
		assertEquals(value(paris, "tempMaxC", 4) + "\u00B0", text(shown, R.id.txt_w_max_5));
		shown.performClick();
		assertEquals(Splesh.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		controller.destroy();
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this shows
		// that destroying the activity cancelled its timer.
		assertThrows(IllegalStateException.class, () -> weather.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
