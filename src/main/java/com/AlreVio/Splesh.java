/*
 * Waits 2000 ms through a Handler on the main thread's looper before opening the weather screen.
 * Finishing then takes the splash off the back stack.
 */
package com.AlreVio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * The launcher: shows the splash layout, then opens WeatherActivity and finishes.
 */
public class Splesh extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Splesh.this, WeatherActivity.class));
				finish();
			}
		}, 2000);
	}
}
