package com.AlreVio;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the setting2 layout and has no behavior of its own.
 */
public class FirstDetailActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting2);
	}

}
