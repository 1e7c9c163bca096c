package com.AlreVio;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Reads only the City_name column; if that column is missing, the exception is caught and
 * city_name stays empty.
 */
public  class CityData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String transection_a_id ; 
	 

	public String city_name = "", transection_desc = "", transection_balance="",
	transection_id="";

	 
	 
	public  CityData(Cursor cr) {

		try {
			city_name = cr.getString(cr.getColumnIndex("City_name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
