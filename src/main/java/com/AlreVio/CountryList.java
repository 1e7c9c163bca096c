/*
 * Shows ten region buttons and a back button. Each region listener writes a fixed satellite-page
 * address into the shared field data and then calls selectData, which starts Setelite with that
 * address in the extra "urlval". Back goes to WeatherActivity instead of opening a new screen.
 * onCreate also fills two parallel lists of region names and addresses.
 */
package com.AlreVio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class CountryList extends Activity {
	Button btn_1, btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8,btn_9,btn_10,btn_cl_back;
	ArrayList<String> arrycountry = new ArrayList<String>();
	ArrayList<String> urls = new ArrayList<String>();
	ListAdapter adepter;
	/**
	 * Holds the address from the last region button pressed. selectData reads this field rather
	 * than taking a parameter, so each listener must assign it before the call.
	 */
	String data;
	ListView lv_country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.countery_list);
		// The ids button1 to button10 must exist in countery_list. Otherwise findViewById returns
		// null and the matching setOnClickListener call below throws.
		btn_1 = (Button) findViewById(R.id.button1);
		btn_2 = (Button) findViewById(R.id.button2);
		btn_3 = (Button) findViewById(R.id.button3);
		btn_4 = (Button) findViewById(R.id.button4);
		btn_5 = (Button) findViewById(R.id.button5);
		btn_6 = (Button) findViewById(R.id.button6);
		btn_7 = (Button) findViewById(R.id.button7);
		btn_8 = (Button) findViewById(R.id.button8);
		btn_9 = (Button) findViewById(R.id.button9);
		btn_10 = (Button) findViewById(R.id.button10);
		btn_cl_back=(Button)findViewById(R.id.btn_country_back);
		btn_cl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back returns to the WeatherActivity below, clearing this screen from the stack.
				Intent intback =new Intent(CountryList.this,WeatherActivity.class);
				// If WeatherActivity is already in the task, CLEAR_TOP finishes everything above
				// it. SINGLE_TOP then hands the intent to that existing instance through
				// onNewIntent instead of creating a new one.
				intback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intback);
				
			}
		});

		// arrycountry and urls are parallel lists. The entry at index i names the region whose
		// address sits at index i of urls. Button i+1 uses that same address, so keep all three in
		// the same order.
		arrycountry.add("india");
		arrycountry.add("Africa");
		arrycountry.add("UK");
		arrycountry.add("europe");
		arrycountry.add("north america");
		arrycountry.add("central america");
		arrycountry.add("south america");
		arrycountry.add("china");
		arrycountry.add("japan");
		arrycountry.add("austrailia");
		
		
		// These strings are literal copies of the ones the button listeners assign. Changing an
		// address here does not change what a button sends, so edit both places together.
		urls.add("http://www.imd.gov.in/section/satmet/dynamic/insatsector-ir.htm");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=afri&ZEIT=201207250445&CREG=afri&BIG=1");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=ukuk&ZEIT=201207250445&CREG=im01&BIG=1");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=euro&ZEIT=201207250445&CREG=im00&BIG=1");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=namk&ZEIT=201207250400&CREG=namk&BIG=1");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=mamk&ZEIT=201207250400&CREG=mamk&BIG=1");
		urls.add("http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=samk&ZEIT=201207250400&CREG=samk&BIG=1");
		urls.add("http://www.weather.com.cn/static/en_product.php");
		urls.add("http://www.jma.go.jp/en/gms/index.html?area=0&element=0&mode=UTC");
		urls.add("http://www.bom.gov.au/australia/satellite/?tz=AEST&unit=p23&domain=1&view=05&satSubmit=Refresh+View");
		
		// All ten region listeners share one pattern: set data, then call selectData. For example,
		// tapping button1 stores the first address, and Setelite receives it as "urlval".
		btn_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.imd.gov.in/section/satmet/dynamic/insatsector-ir.htm";
				selectData();
				
			}
		});
		
		btn_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=afri&ZEIT=201207250445&CREG=afri&BIG=1";
				selectData();
			}
		});
		btn_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=ukuk&ZEIT=201207250445&CREG=im01&BIG=1";
				selectData();
				
			}
		});
		btn_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=euro&ZEIT=201207250445&CREG=im00&BIG=1";
				selectData();
				
			}
		});
		btn_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=namk&ZEIT=201207250400&CREG=namk&BIG=1";
				selectData();
				
			}
		});
		btn_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=mamk&ZEIT=201207250400&CREG=mamk&BIG=1";
				selectData();
				
			}
		});
		btn_7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.weatheronline.co.uk/cgi-app/satellite?LANG=en&STRUCTUR=_&CONT=samk&ZEIT=201207250400&CREG=samk&BIG=1";
				selectData();
			}
		});
		// The eighth address is the only one in this list that points to a page and not to a
		// satellite image query.
		btn_8.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				data="http://www.weather.com.cn/static/en_product.php";
				selectData();
				
			}
		});
		btn_9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.jma.go.jp/en/gms/index.html?area=0&element=0&mode=UTC";
				selectData();
				
			}
		});
		btn_10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data="http://www.bom.gov.au/australia/satellite/?tz=AEST&unit=p23&domain=1&view=05&satSubmit=Refresh+View";
				selectData();
				
			}
		});
		
	}
	/**
	 * Builds the Setelite intent from whatever data holds at the moment of the call. If this ran
	 * before any button set it, the extra would be null.
	 */
	public void selectData()
	{
		Intent intnext = new Intent(CountryList.this,
				Setelite.class);
		// Setelite receives the chosen address under the key "urlval".
		intnext.putExtra("urlval", data);
		startActivity(intnext);
	}
}
