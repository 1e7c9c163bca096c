/*
 * Follows one launch through the splash to the weather screen, prints that screen's text, and
 * checks only the city name.
 */
package com.AlreVio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.WeatherServer;

/**
 * The start: the replacement services run, the device has a fix near London, and the app starts
 * from the manifest's launcher activity; it prints what the weather screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startsFromTheLauncher() throws Exception {
		WeatherServer server = WeatherServer.start();
		// Near London, which the replacement geocoder names if London is the nearest listed city
		// within 50 km.
		AppRun.locate(51.50, -0.12);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager means a change of launcher in the manifest is
		// followed without editing the test.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		// Three seconds passes the splash's 2000 ms delay, so the splash has already asked to
		// start WeatherActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final WeatherActivity weather = AppRun.next(splash, WeatherActivity.class);
		// Polls until the weather screen's layout has a background, for up to about 10 s.
		AppRun.waitFor(() -> weather.ll.getBackground() != null);
		server.stop();
		System.out.println("=== " + weather.getClass().getSimpleName() + "\n" + AppRun.screen(weather.getWindow().getDecorView()));
		assertEquals("London", AppRun.text(weather, R.id.tv_city));
	}
}
