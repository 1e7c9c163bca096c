/*
 * Keeps saved city names in the city table, which onCreate makes on first open; onUpgrade does
 * nothing. Call openDataBase before selectData, insertdata or deletedata, because all three use
 * the handle it stores. insertdata and deletedata take the name from static fields of
 * SettingActivity and EventBaseAdapter, not from an argument. selectData clears arrCity and
 * refills it in _id order.
 */
package com.AlreVio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved-city store. A new install starts with an empty table, one City_name a row.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "weathercity.db";
	private SQLiteDatabase myDataBase;
	public ArrayList<CityData> arrCity = new ArrayList<CityData>();

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, City_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		myDataBase = getWritableDatabase();
	}

	public void selectData() {
		arrCity.clear();
		Cursor cr = myDataBase.rawQuery("SELECT City_name FROM city ORDER BY _id", null);
		while (cr.moveToNext()) {
			arrCity.add(new CityData(cr));
		}
		cr.close();
	}

	public void insertdata() {
		ContentValues values = new ContentValues();
		values.put("City_name", SettingActivity.addcity_value);
		myDataBase.insert("city", null, values);
	}

	public void deletedata() {
		// Deletes every row with exactly that name, so a name saved twice goes at once.
		myDataBase.delete("city", "City_name = ?", new String[] { EventBaseAdapter.deletecity_value });
	}
}
