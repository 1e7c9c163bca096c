/*
 * Lets the user keep a list of cities in a local database, shown in a list view through
 * EventBaseAdapter. On the add button the typed city is URL-encoded into a weather feed query run
 * by WebAPIHelper. request then picks the outcome: an empty string shows a "No Location Found"
 * dialog, any other string has insertData reopen the database, store the city and open
 * WeatherActivity with it as the "cityname" extra. Ads start on create and again on the first back
 * key press before finishing.
 */
package com.AlreVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.airpush.android.Airpush;

import java.io.IOException;
import java.net.URLEncoder;

public class SettingActivity extends Activity {
	DataBaseHelper myDbHelper;
	Button btn_back, btn_addcity, btn_removecity;
	EditText edit_addcity, edit_removecity;

	/**
	 * Being public static, these values are shared by every instance and readable from other
	 * classes; addcity_value is refreshed from the edit box both on click and in insertData.
	 */
	public static String addcity_value, removecity_value;
	ListView lv_cityname;
	public String m_cityval = "";
	Airpush airpush;

	/**
	 * requestNumber is not read. A null s throws inside the try and nothing happens; an Error
	 * thrown by insertData is not an Exception, so it still propagates.
	 */
	public void request(int requestNumber, String s) {
		try {
			if (s.equals("")) {
				ShowMessage();
			} else
				insertData();

		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting2);
		// airpush
		airpush = new Airpush(SettingActivity.this);
        airpush.startIconAd();
		airpush.startAppWall();
		airpush.startDialogAd();
		airpush.startSmartWallAd();

		lv_cityname = (ListView) findViewById(R.id.lv_citylist);
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intback = new Intent(SettingActivity.this,
						WeatherActivity.class);
				startActivity(intback);

			}
		});

		myDbHelper = new DataBaseHelper(this);

		try {

			// The database must be created before it is opened; an IOException here becomes an
			// unchecked Error that aborts onCreate.
			myDbHelper.createDataBase();

		}

		catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();

		}

		catch (SQLException sqle) {

			throw sqle;

		}
		myDbHelper.selectData();
		EventBaseAdapter adapter = new EventBaseAdapter(this,
				myDbHelper.arrCity);
		// The list is filled once from arrCity here; rows added later in insertData appear only
		// when this activity is created again.
		lv_cityname.setAdapter(adapter);

		// Type a city to add in List.
		btn_addcity = (Button) findViewById(R.id.btn_addcity);
		edit_addcity = (EditText) findViewById(R.id.edit_addcity);

		btn_addcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is read again in insertData, so edits made while the request runs
				// change what gets stored.
				addcity_value = edit_addcity.getText().toString();

				WebAPIHelper obj = new WebAPIHelper(54, SettingActivity.this,
						3, "Please Wait....");
				// URLEncoder.encode(String) uses the platform default charset; "New York" becomes
				// "New+York" in the query.
				String url = "http://free.worldweatheronline.com/feed/weather.ashx?q="
						+ URLEncoder.encode(addcity_value)
						+ "&format=xml&num_of_days=5&key=YOUR_API_KEY";

				obj.execute(url);
			}
		});

	}

	public void insertData() {

		addcity_value = edit_addcity.getText().toString();

		// The old helper is closed and a new one created, created and opened before the insert,
		// then closed again before leaving for WeatherActivity.
		myDbHelper.close();
		myDbHelper = new DataBaseHelper(this);

		try {

			myDbHelper.createDataBase();

		}

		catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();

		}

		catch (SQLException sqle) {

			throw sqle;

		}

		myDbHelper.insertdata();
		myDbHelper.close();
		Intent intwed = new Intent(SettingActivity.this, WeatherActivity.class);
		intwed.putExtra("cityname", addcity_value);
		startActivity(intwed);
	}

	public void ShowMessage() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingActivity.this);
		// Being non-cancelable, the dialog closes only through its Ok button.
		builder.setMessage("No Location Found,Please Enter Correct Location ?")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in onCreate, the four ad calls run before finish, here only on the first back press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			airpush.startAppWall();
			airpush.startDialogAd();
			airpush.startSmartWallAd();
			airpush.startIconAd();
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
