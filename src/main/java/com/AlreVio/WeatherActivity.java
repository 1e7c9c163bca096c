/*
 * Shows the weather for one city and pushes a summary to a home-screen widget by broadcast. The
 * city comes from the device's last known position, from a "cityname" intent extra, or from a
 * button made for each saved city. onCreate() binds the views, starts a reverse geocode through
 * WebAPIHelper, builds one button per DataBaseHelper city row and requests the forecast for a
 * passed-in city. setResponseFromRequest(), locationrequest() and widgetrequest() take the parsed
 * lists, store them in fields and redraw the views or the widget. A geocoded locality triggers the
 * display request, unless a city was passed in, and also starts a half-hourly Timer whose
 * refreshes feed the widget.
 */
package com.AlreVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherActivity extends Activity implements OnClickListener
{
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	public static ArrayList<namedata> arr_address_latlong = new ArrayList<namedata>();
	TextView tv_city;
	TextView tv_pressure;
	TextView tv_visibility;
	TextView tv_temp_f;
	TextView tv_hyumidity;
	TextView tv_rain;
	TextView tv_windspeed_mile;
	TextView tv_cloudcover;
	TextView tv_temp_c;
	TextView tv_observation_time;
	TextView tv_windspeed_kmph;
	TextView tv_weatherDes;
	TextView tv_date1;
	TextView tv_date2;
	TextView tv_date3;
	TextView tv_date4;
	TextView tv_date5;
	TextView tv_min1;
	TextView tv_min2;
	TextView tv_min3;
	TextView tv_min4;
	TextView tv_min5;
	TextView tv_max1;
	TextView tv_max2;
	TextView tv_max3;
	TextView tv_max4;
	TextView tv_max5;
	ImageView iv_sun;
	ImageView iv_1;
	/**
	 * Locality from the latest geocoding reply that had one. It is null until then, and the widget
	 * timer and the broadcast read it.
	 */
	String finallocation;
	ImageView iv_2;
	ImageView iv_3;
	ImageView iv_4;
	ImageView iv_5;
	ImageView img1;
	TextView text_temp;
	/**
	 * City from the "cityname" extra. While it is non-empty, setcurrentcity() sends no request, so
	 * the passed-in city stays on screen rather than the located one.
	 */
	public String m_cityval = "";

	/**
	 * Current conditions, filled only by setResponseFromRequest(). setData() reads fixed indices 0
	 * to 12.
	 */
	ArrayList<String> arrdata = new ArrayList<String>();
	/**
	 * Forecast as one flat list of nine-entry blocks, one per day, starting at indices 1, 10, 19,
	 * 28 and 37.
	 */
	ArrayList<String> arrdata2 = new ArrayList<String>();
	/**
	 * Icon file names: indices 0 to 4 are the five days and index 5 is the current condition.
	 */
	ArrayList<String> arrIcon = new ArrayList<String>();
	public RelativeLayout l1;
	/**
	 * The target of setbg(); the downloaded image becomes its background.
	 */
	RelativeLayout ll;
	private LocationManager locationManager;
	private String provider;
	/**
	 * Last known position, sent as the geocoding query by getlocation().
	 */
	public double lat;
	public double lng;
	Geocoder geocoder;
	private AdView myAdView;
	public LinearLayout lyt_addmob;
	/**
	 * Widget text. Index 0 is the value shown with a degree sign, 1 the forecast text and 2 the
	 * main icon name.
	 */
	ArrayList<String> arrwidget = new ArrayList<String>();
	ArrayList<String> arrwidgeticon = new ArrayList<String>();
	final int maxResult = 10;
	ArrayList<String> dd = new ArrayList<String>();
	/**
	 * Set by dataforwidget() and cancelled in onDestroy().
	 */
	public Timer timer;
	/**
	 * Not read here; it is forwarded unchanged as the "arrybotom" extra.
	 */
	ArrayList<String> arrwidgetbotom;
	public Button btn;
	public Button btn_setting;
	public Button btn_settelite;
	public View v1;
	String imgpath, imgpath1, imgpath2, imgpath3, imgpath4, imgpath5;
	private LayoutInflater mInflater;
	String city;
	DataBaseHelper myDbHelper;
	String temp;
	public LinearLayout linear_top;
	/**
	 * Written by imagerequest() and read by setbg().
	 */
	String finalurl;
	/**
	 * The i_name value of the last weather reply; getbg() sends it as the image query.
	 */
	String iname;
	String imagefinalurl;
	String addcity_value;

	/**
	 * arrdata holds the current conditions, arrdata2 the daily forecast and arrIcon the icon file
	 * names. getbg() starts the background-image request before setData() fills the views.
	 */
	public void setResponseFromRequest(int requestNumber, Object obj, ArrayList<String> objj, ArrayList<String> objjj, String i_name)
	{

		// The unchecked cast expects obj to be an ArrayList of String. Any other list type fails
		// later, when an element is used as a String.
		arrdata = (ArrayList<String>) obj;
		arrdata2 = objj;
		arrIcon = objjj;
		iname = i_name;

		// With no current conditions iname is null, so getbg() is not started.
		if (arrdata != null && !arrdata.isEmpty())
		{
			getbg();
			setData();
		}

		// Shows the "No Location Found" dialog when arrdata is null or either list is empty. A
		// null arrdata2 throws here, because it is not checked.
		if (arrdata == null || arrdata2.isEmpty() || arrdata.isEmpty())
		{
			ShowMessage();
		}

	}

	/**
	 * Stores the image address and loads it as the background. A null url throws on equals(); that
	 * error and any runtime failure in setbg() are swallowed, so the old background stays.
	 */
	public void imagerequest(String url)
	{
		finalurl = url;
		try
		{
			if (!finalurl.equals(""))
			{

				setbg();
			}
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Only request number 53, the geocoding request made by getlocation(), is handled. A status
	 * other than "OK" leaves the city and widget untouched.
	 */
	public void locationrequest(int requestNumber, ArrayList<namedata> arr_addresponse, String status)
	{

		if (requestNumber == 53)
		{
			if (status.equals("OK"))
			{

				// The loop does not break, so when several components have the type locality, the
				// last one wins.
				for (int pa = 0; pa < arr_addresponse.size(); pa++)
				{
					if (arr_addresponse.get(pa).type_name.equals("locality"))
					{
						System.out.println("locality maliyu 6e");
						try
						{
							// A later reply without a locality does not clear this field, so the
							// block below reruns with the previous city.
							finallocation = arr_addresponse.get(pa).adress_longname.trim();

						}
						catch (Exception er)
						{
							er.printStackTrace();
						}
					}

				}

				// Both calls need finallocation, so they must follow the loop, and neither runs
				// without a locality. Each such response schedules a new Timer in dataforwidget()
				// and replaces the timer field.
				if (finallocation != null)
				{
					setcurrentcity();
					dataforwidget();
				}

			}
		}
	}

	public void widgetrequest(int requestNumber, ArrayList<String> widgetdata, ArrayList<String> widgeticon, ArrayList<String> widgetbottom)
	{

		// The three lists replace the earlier ones even when they are too short to be sent.
		arrwidget = widgetdata;
		arrwidgeticon = widgeticon;
		arrwidgetbotom = widgetbottom;

		// sendTextToWidget() reads three entries of arrwidget and five of arrwidgeticon.
		if (arrwidget.size() >= 3 && arrwidgeticon.size() >= 5)
		{
			sendTextToWidget(WeatherActivity.this);
		}
	}

	/**
	 * tv_city is bound first because setCurrentLocation() and c_addcity() write the city name into
	 * it. The other views are bound only further down.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main1);
		tv_city = (TextView) findViewById(R.id.tv_city);

		setCurrentLocation();
		btn_settelite = (Button) findViewById(R.id.btn_settelite);
		btn_settelite.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intsetelite = new Intent(WeatherActivity.this, CountryList.class);
				startActivity(intsetelite);
			}
		});
		// Adds a banner ad to layout_addmob and loads it at once.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_addmob);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		try
		{

			// With no extras, getExtras() returns null and the exception is swallowed. m_cityval
			// then stays empty, so only the located city is shown.
			m_cityval = getIntent().getExtras().getString("cityname");

			if (!m_cityval.equals(""))
			{
				// Unlike onClick() and setcurrentcity(), this path does not check isOnline()
				// before sending its request.
				c_addcity();
			}

		}
		catch (Exception r)
		{

		}

		ll = (RelativeLayout) findViewById(R.id.ll);
		linear_top = (LinearLayout) findViewById(R.id.linear_topbar);
		btn_setting = (Button) findViewById(R.id.btn_settingg);
		btn_setting.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intwed = new Intent(WeatherActivity.this, SettingActivity.class);
				startActivity(intwed);
			}
		});

		tv_pressure = (TextView) findViewById(R.id.txt_pressure);
		tv_visibility = (TextView) findViewById(R.id.txt_visibility);
		tv_temp_f = (TextView) findViewById(R.id.txt_temp_F);
		tv_hyumidity = (TextView) findViewById(R.id.txt_humidity);
		tv_rain = (TextView) findViewById(R.id.txt_rain);
		tv_windspeed_mile = (TextView) findViewById(R.id.txt_windspeedMiles);
		tv_cloudcover = (TextView) findViewById(R.id.txt_cloudcover);
		tv_temp_c = (TextView) findViewById(R.id.txt_temp_c);
		tv_observation_time = (TextView) findViewById(R.id.txt_observation_time);
		tv_windspeed_kmph = (TextView) findViewById(R.id.txt_windspeedKmph);
		tv_weatherDes = (TextView) findViewById(R.id.txt_rainn);
		tv_date1 = (TextView) findViewById(R.id.txt_date_1);
		tv_date2 = (TextView) findViewById(R.id.txt_date_2);
		tv_date3 = (TextView) findViewById(R.id.txt_date_3);
		tv_date4 = (TextView) findViewById(R.id.txt_date_4);
		tv_date5 = (TextView) findViewById(R.id.txt_date_5);
		tv_min1 = (TextView) findViewById(R.id.txt_min_1);
		tv_min2 = (TextView) findViewById(R.id.txt_min_2);
		tv_min3 = (TextView) findViewById(R.id.txt_min_3);
		tv_min4 = (TextView) findViewById(R.id.txt_min_4);
		tv_min5 = (TextView) findViewById(R.id.txt_min_5);
		tv_max1 = (TextView) findViewById(R.id.txt_max_1);
		tv_max2 = (TextView) findViewById(R.id.txt_max_2);
		tv_max3 = (TextView) findViewById(R.id.txt_max_3);
		tv_max4 = (TextView) findViewById(R.id.txt_max_4);
		tv_max5 = (TextView) findViewById(R.id.txt_max_5);
		iv_sun = (ImageView) findViewById(R.id.imgview_sun);
		iv_1 = (ImageView) findViewById(R.id.imageView1);
		iv_2 = (ImageView) findViewById(R.id.imageView2);
		iv_3 = (ImageView) findViewById(R.id.imageView3);
		iv_4 = (ImageView) findViewById(R.id.imageView4);
		iv_5 = (ImageView) findViewById(R.id.imageView5);
		text_temp = (TextView) findViewById(R.id.txt_patel);
		iv_1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SetdayData1();
			}

		});
		iv_2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SetdayData2();
			}
		});
		iv_3.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SetdayData3();
			}

		});
		iv_4.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SetdayData4();
			}
		});
		iv_5.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SetdayData5();
			}

		});
		myDbHelper = new DataBaseHelper(this);

		try
		{
			// A failed creation is turned into an Error. Nothing here catches it, so onCreate()
			// stops there.
			myDbHelper.createDataBase();
		}
		catch (IOException ioe)
		{
			throw new Error("Unable to create database");
		}

		try
		{
			myDbHelper.openDataBase();
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		// selectData() fills myDbHelper.arrCity, which the loop below reads.
		myDbHelper.selectData();

		// Makes one button per saved city, with ids from 1 upward; three rows give ids 1, 2 and 3.
		// Each click goes to onClick(View) below, which uses the button label as the city name.
		for (int i = 0; i < myDbHelper.arrCity.size(); i++)
		{

			btn = new Button(this);
			btn.setId(i + 1);
			btn.setText(myDbHelper.arrCity.get(i).city_name.toString());
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.digu_03);
			btn.setOnClickListener(this);
			linear_top.addView(btn);

		}

	}

	/**
	 * current location of mobile
	 */
	private void setCurrentLocation()
	{

		// Any exception is swallowed, including getLastKnownLocation() rejecting a null provider
		// when none is enabled. The screen then stays without a located city.
		try
		{

			if (isOnline())
			{
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				Criteria criteria = new Criteria();
				// Passing true limits the choice to enabled providers.
				provider = locationManager.getBestProvider(criteria, true);

				// Only the cached fix is read and no updates are requested, so a null result ends
				// the lookup.
				Location location = locationManager.getLastKnownLocation(provider);

				if (location != null)
				{
					lat = location.getLatitude();
					lng = location.getLongitude();
					System.out.println("lat :" + location.getLatitude() + "long =: " + location.getLongitude());


					getlocation();

				}

			}
			else
			{
				check_internet();
			}
		}

		catch (Exception e)
		{


		}

	}

	/**
	 * Requests a background image for iname. This helper is built without a request number, unlike
	 * the weather and geocoding requests.
	 */
	public void getbg()
	{
		if (isOnline())
		{

			WebAPIHelper webAPIHelper = new WebAPIHelper(this, "Please Wait....");
			// URLEncoder.encode without a charset uses the platform default and turns a space into
			// '+', so "Light rain" becomes "Light+rain".
			String url = "http://images.example/iphone/romantic_apps/Weatherimage.php?image=" + URLEncoder.encode(iname) + "&cat=android";

			webAPIHelper.execute(url);

		}
		else
		{
			check_internet();
		}
	}



	/**
	 * Copies the current conditions and the forecast into the views by fixed index. The catch
	 * ignores errors, so the first bad index or short date stops the remaining assignments and the
	 * later views keep their old content.
	 */
	public void setData()
	{

		try
		{
			tv_pressure.setText(arrdata.get(11));
			tv_visibility.setText(arrdata.get(10));
			// Fahrenheit and Celsius come from the first forecast day (indices 4 and 3), not from
			// arrdata.
			tv_temp_f.setText(arrdata2.get(4) + "F");
			tv_hyumidity.setText(arrdata.get(9) + "%");
			tv_rain.setText(arrdata.get(8));
			tv_windspeed_mile.setText(arrdata.get(5) + "Miles");
			tv_cloudcover.setText(arrdata.get(12));
			tv_temp_c.setText(arrdata2.get(3) + "C");
			tv_observation_time.setText(arrdata.get(0));
			tv_windspeed_kmph.setText(arrdata.get(6) + "Kmph");
			tv_weatherDes.setText(arrdata.get(4));

			// substring(5) drops the first five characters of each date; a value shorter than five
			// characters throws.
			tv_date1.setText(arrdata2.get(1).substring(5));

			tv_date2.setText(arrdata2.get(10).substring(5));
			tv_date3.setText(arrdata2.get(19).substring(5));
			tv_date4.setText(arrdata2.get(28).substring(5));
			tv_date5.setText(arrdata2.get(37).substring(5));
			// Within each day, the minimum is at block start + 1 and the maximum at + 2. Day 3
			// starts at 19, so it reads 20 and 21.
			tv_min1.setText(arrdata2.get(2) + "C" + "-");
			tv_min2.setText(arrdata2.get(11) + "C" + "-");
			tv_min3.setText(arrdata2.get(20) + "C" + "-");
			tv_min4.setText(arrdata2.get(29) + "C" + "-");
			tv_min5.setText(arrdata2.get(38) + "C" + "-");
			tv_max1.setText(arrdata2.get(3) + "C");
			tv_max2.setText(arrdata2.get(12) + "C");
			tv_max3.setText(arrdata2.get(21) + "C");
			tv_max4.setText(arrdata2.get(30) + "C");
			tv_max5.setText(arrdata2.get(39) + "C");
			text_temp.setText(arrdata.get(1) + "C");

			String iconName = arrIcon.get(5).replace(".png", "");

			Context mContext = getApplicationContext();

			// getIdentifier looks the stripped name up among the raw resources and returns 0 when
			// none matches; setBackgroundResource(0) then clears the image.
			int imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());

			iv_sun.setBackgroundResource(imageResource);

			iconName = arrIcon.get(0).replace(".png", "");
			imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());
			iv_1.setBackgroundResource(imageResource);

			iconName = arrIcon.get(1).replace(".png", "");
			imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());
			iv_2.setBackgroundResource(imageResource);

			iconName = arrIcon.get(2).replace(".png", "");
			imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());
			iv_3.setBackgroundResource(imageResource);

			iconName = arrIcon.get(3).replace(".png", "");
			imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());
			iv_4.setBackgroundResource(imageResource);

			iconName = arrIcon.get(4).replace(".png", "");
			imageResource = mContext.getResources().getIdentifier(iconName, "raw", mContext.getPackageName());
			iv_5.setBackgroundResource(imageResource);

		}
		catch (Exception e)
		{


		}
	}

	/**
	 * Only the city buttons added in onCreate() use this listener, so v is always a Button, which
	 * extends TextView, and its label becomes the query. Request number 51 is also used by
	 * setcurrentcity() and c_addcity().
	 */
	public void onClick(View v)
	{
		city = ((TextView) v).getText().toString();

		tv_city.setText(city);
		if (isOnline())
		{

			WebAPIHelper webAPIHelper = new WebAPIHelper(51, this, "Please Wait....");
			String url = "http://free.worldweatheronline.com/feed/weather.ashx?q=" + URLEncoder.encode(city) + "&format=xml&num_of_days=5"
					+ "&key=YOUR_WORLD_WEATHER_API_KEY";

			webAPIHelper.execute(url);

		}
		else
		{
			check_internet();
		}
	}

	public void ShowMessage()
	{
		// The dialog is not cancelable, so only the Ok button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No Location Found,Please Enter Correct Location ?").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Offsets from the day's block start b (here 1): b+1 is the minimum in Celsius, b+3 the minimum
	 * in Fahrenheit, b+4 the description, b+5 miles, b+6 km/h and b+7 rain. Day 5 reads up to
	 * index 44, so arrdata2 needs
	 * 45 entries. These methods catch nothing, so a short list throws from the click handler.
	 */
	public void SetdayData1()
	{

		tv_temp_f.setText(arrdata2.get(4) + "F");
		tv_weatherDes.setText(arrdata2.get(5));
		tv_temp_c.setText(arrdata2.get(2) + "C");
		tv_windspeed_kmph.setText(arrdata2.get(7) + "Kmph");
		tv_windspeed_mile.setText(arrdata2.get(6) + "Miles");
		tv_rain.setText(arrdata2.get(8));

	}

	/**
	 * Same layout as SetdayData1 with the block starting at 10: Celsius 11, Fahrenheit 13,
	 * description 14, miles 15, km/h 16, rain 17.
	 */
	public void SetdayData2()
	{

		tv_temp_f.setText(arrdata2.get(13) + "F");
		tv_weatherDes.setText(arrdata2.get(14));
		tv_temp_c.setText(arrdata2.get(11) + "C");
		tv_windspeed_kmph.setText(arrdata2.get(16) + "Kmph");
		tv_windspeed_mile.setText(arrdata2.get(15) + "Miles");
		tv_rain.setText(arrdata2.get(17));

	}

	/**
	 * Block starting at 19: Celsius 20, Fahrenheit 22, description 23, miles 24, km/h 25, rain 26.
	 */
	public void SetdayData3()
	{
		tv_temp_f.setText(arrdata2.get(22) + "F");
		tv_weatherDes.setText(arrdata2.get(23));
		tv_temp_c.setText(arrdata2.get(20) + "C");
		tv_windspeed_kmph.setText(arrdata2.get(25) + "Kmph");
		tv_windspeed_mile.setText(arrdata2.get(24) + "Miles");
		tv_rain.setText(arrdata2.get(26));

	}

	/**
	 * Block starting at 28: Celsius 29, Fahrenheit 31, description 32, miles 33, km/h 34, rain 35.
	 */
	public void SetdayData4()
	{
		tv_temp_f.setText(arrdata2.get(31) + "F");
		tv_weatherDes.setText(arrdata2.get(32));
		tv_temp_c.setText(arrdata2.get(29) + "C");
		tv_windspeed_kmph.setText(arrdata2.get(34) + "Kmph");
		tv_windspeed_mile.setText(arrdata2.get(33) + "Miles");
		tv_rain.setText(arrdata2.get(35));

	}

	/**
	 * Block starting at 37. Rain at 44 is the highest index any method here reads.
	 */
	public void SetdayData5()
	{
		tv_temp_f.setText(arrdata2.get(40) + "F");
		tv_weatherDes.setText(arrdata2.get(41));
		tv_temp_c.setText(arrdata2.get(38) + "C");
		tv_windspeed_kmph.setText(arrdata2.get(43) + "Kmph");
		tv_windspeed_mile.setText(arrdata2.get(42) + "Miles");
		tv_rain.setText(arrdata2.get(44));

	}

	/**
	 * Downloads finalurl on the calling thread and decodes it. A malformed or unreachable address
	 * only prints a trace and the background stays. Other runtime exceptions reach imagerequest(),
	 * which swallows them.
	 */
	public void setbg()
	{
		Bitmap tempbitmap;
		try
		{
			InputStream in = (InputStream) new URL(finalurl).getContent();
			tempbitmap = BitmapFactory.decodeStream(in);
			in.close();
			BitmapDrawable background = new BitmapDrawable(tempbitmap);
			ll.setBackgroundDrawable(background);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The coordinates are sent as plain double text joined by a comma: lat 23.5 and lng 72.25 give
	 * address=23.5,72.25.
	 */
	public void getlocation()
	{

		if (isOnline())
		{
			// Request number 53 is the value locationrequest() checks for.
			WebAPIHelper webAPIHelper = new WebAPIHelper(53, this, 1, "Please Wait....");
			String url = "http://maps.googleapis.com/maps/api/geocode/xml?address=" + lat + "," + lng + "&sensor=true";

			webAPIHelper.execute(url);

		}
		else
		{
			check_internet();
		}

	}

	/**
	 * Runs only when no city came in the intent. It shows the geocoded locality and requests its
	 * forecast. Offline it does nothing and, unlike the other request paths, shows no dialog.
	 */
	public void setcurrentcity()
	{

		if (isOnline())
		{
			if (m_cityval.equals(""))
			{
				tv_city.setText(finallocation);
				WebAPIHelper webAPIHelper = new WebAPIHelper(51, this, "Please Wait....");
				// finallocation is non-null here because locationrequest() checks it before
				// calling.
				String url = "http://free.worldweatheronline.com/feed/weather.ashx?q=" + URLEncoder.encode(String.valueOf(finallocation)) + "&format=xml&num_of_days=5"
						+ "&key=YOUR_WORLD_WEATHER_API_KEY";
				webAPIHelper.execute(url);
			}

		}
	}

	/**
	 * Returns true only when an active network exists and reports connecting-or-connected,
	 * available and connected. Callers use the result to choose between sending a request and
	 * check_internet().
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		return false;
	}

	/**
	 * Like ShowMessage(), this dialog can only be closed with Ok.
	 */
	public void check_internet()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Check Your Internet Connection ?").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows and requests the city from the intent, using the same request number and query shape
	 * as onClick().
	 */
	public void c_addcity()
	{

		tv_city.setText(m_cityval);

		WebAPIHelper webAPIHelper = new WebAPIHelper(51, this, "Please Wait....");
		String url = "http://free.worldweatheronline.com/feed/weather.ashx?q=" + URLEncoder.encode(m_cityval) + "&format=xml&num_of_days=5"
				+ "&key=YOUR_WORLD_WEATHER_API_KEY";

		webAPIHelper.execute(url);

	}

	/**
	 * The Handler is bound to the thread that calls this method. The Timer thread posts the
	 * Runnable back to that thread, so WebAPIHelper is built and executed there rather than on the
	 * Timer thread.
	 */
	public void dataforwidget()
	{
		// handler
		final Handler mHandler = new Handler();

		Runnable mUpdateResult = new Runnable()
		{

			public void run()
			{

				// Request number 55 with an empty message tags the widget refresh, so its reply is
				// separate from the number 51 display requests.
				WebAPIHelper webAPIHelper = new WebAPIHelper(55, WeatherActivity.this, "");
				// finallocation is read at each run, so a later geocode changes the city of the
				// next refresh.
				String url = "http://free.worldweatheronline.com/feed/weather.ashx?q=" + URLEncoder.encode(String.valueOf(finallocation)) + "&format=xml&num_of_days=5"
						+ "&key=YOUR_WORLD_WEATHER_API_KEY";
				webAPIHelper.execute(url);

			};
		};

		// timertask
		int delay = 2; // delay for 2 ms.
		// 30 * 60 * 1000 = 1,800,000 ms. The first run follows almost at once, after the 2 ms
		// delay.
		int period = 30 * 60 * 1000; // repeat every 30 min.
		timer = new Timer();

		// At a fixed rate, a run that starts late is followed by any missed runs in quick
		// succession rather than being skipped.
		timer.scheduleAtFixedRate(new TimerTask()
		{

			public void run()
			{

				mHandler.post(mUpdateResult);

			}
		}, delay, period);
	}

	@Override
	protected void onDestroy()
	{
		// The timer holds this activity, so it is cancelled with it.
		if (timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Resolves the six icon names to raw resource ids and broadcasts them with the widget texts
	 * under the action ACTION_WIDGET_UPDATE_FROM_ACTIVITY. The receiver therefore gets ids rather
	 * than file names, and a missing icon arrives as 0.
	 */
	private void sendTextToWidget(Context context)
	{
		int weatherIcon, image1, image2, image3, image4, image5;

		// strip file extension
		String mainIconName = arrwidget.get(2).replace(".png", "");
		String iconName1 = arrwidgeticon.get(0).replace(".png", "");
		String iconName2 = arrwidgeticon.get(1).replace(".png", "");
		String iconName3 = arrwidgeticon.get(2).replace(".png", "");
		String iconName4 = arrwidgeticon.get(3).replace(".png", "");
		String iconName5 = arrwidgeticon.get(4).replace(".png", "");

		System.out.println("mmmmmmmmmmmmmmm" + mainIconName);
		System.out.println("nnnnnnnnnnnnnnnn" + arrwidget.get(2));

		Context mContext = getApplicationContext();

		weatherIcon = mContext.getResources().getIdentifier(mainIconName, "raw", mContext.getPackageName());
		image1 = mContext.getResources().getIdentifier(iconName1, "raw", mContext.getPackageName());
		image2 = mContext.getResources().getIdentifier(iconName2, "raw", mContext.getPackageName());
		image3 = mContext.getResources().getIdentifier(iconName3, "raw", mContext.getPackageName());
		image4 = mContext.getResources().getIdentifier(iconName4, "raw", mContext.getPackageName());
		image5 = mContext.getResources().getIdentifier(iconName5, "raw", mContext.getPackageName());

		Intent uiIntent = new Intent("ACTION_WIDGET_UPDATE_FROM_ACTIVITY");
		// A degree sign (U+00B0) is appended to the first widget value.
		uiIntent.putExtra("INTENT_EXTRA_WIDGET TEXT", arrwidget.get(0) + "\u00B0");
		uiIntent.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST", arrwidget.get(1));
		// This is the geocoded locality even when the screen shows a city passed in the intent.
		uiIntent.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST CITY", finallocation);
		uiIntent.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST MAINICON", weatherIcon);
		uiIntent.putExtra("img1", image1);
		uiIntent.putExtra("img2", image2);
		uiIntent.putExtra("img3", image3);
		uiIntent.putExtra("img4", image4);
		uiIntent.putExtra("img5", image5);
		// The ArrayList goes in through the Serializable overload of putExtra.
		uiIntent.putExtra("arrybotom", arrwidgetbotom);

		context.sendBroadcast(uiIntent);
	}

}
