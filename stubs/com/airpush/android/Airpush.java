package com.airpush.android;

import android.content.Context;

/**
 * Stand-in for the Airpush ad service: every call shows nothing.
 */
public class Airpush {

	public Airpush(Context context) {
	}

	public void startIconAd() {
	}

	public void startAppWall() {
	}

	public void startDialogAd() {
	}

	public void startSmartWallAd() {
	}
}
