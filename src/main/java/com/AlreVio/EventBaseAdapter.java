/*
 * Adapter for a list of saved cities: each row shows a CityData's city_name next to a delete
 * button. Pressing delete puts that city's name in the public static deletecity_value and removes
 * the entry from the list. It then refreshes the view and calls removeData, which opens the
 * database through DataBaseHelper and runs deletedata followed by selectData.
 */
package com.AlreVio;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class EventBaseAdapter extends BaseAdapter {
	public Activity activity;
	ArrayList<CityData> data;
	static int Pos;
	LayoutInflater mInflater;
	BaseAdapter mbadepter;
	WeatherActivity mweather;
	DataBaseHelper myDbHelper;
	public static String deletecity_value;
	Activity aa;
	private Context context;

	EventBaseAdapter(Activity activity1, ArrayList<CityData> data1) {
		activity = activity1;
		data = data1;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// data is the same list object the caller passed in, so removals made here also change the
		// caller's list.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// After layout this holds the position of the last row built, not the row whose delete
		// button was pressed.
		Pos = position;
		final getitemutils item = new getitemutils();

		// a fresh row is inflated every time; convertView is not reused
		View vi = mInflater.inflate(R.layout.setting_lyt, null);

		item.tv_cityname = (TextView) vi.findViewById(R.id.txt_city);

		item.btn_delete = (Button) vi.findViewById(R.id.btn_delate);

		item.btn_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				System.out.println("djfhsdkfjhkf"+data.get(position).city_name);
				
				// Set before removeData runs, so the name is already in place when deletedata is
				// called.
				deletecity_value=data.get(position).city_name;


				data.remove(position);

				// Must follow the removal so the list redraws with one fewer row and later
				// positions shift down by one.
				notifyDataSetChanged();
				removeData();

			}
		});
		item.tv_cityname.setText(data.get(position).city_name);
		return vi;
	}

	class getitemutils {
		public TextView tv_cityname;
		public ImageView img_view;
		 
		public Button btn_delete; 
	}

	public void removeData()
	{
		myDbHelper = new DataBaseHelper(activity);
 
		try {

			// createDataBase has to run before openDataBase. An IOException here becomes an Error,
			// which stops the delete.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();

		} catch (SQLException sqle) {

			throw sqle;

		}
myDbHelper.deletedata();
myDbHelper.selectData();
	
	}
}
