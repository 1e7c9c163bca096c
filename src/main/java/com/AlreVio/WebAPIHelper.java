/*
 * Fetches an XML document from one URL on a background thread, then reads it on the UI thread
 * according to requestNumber and passes the extracted values to a WeatherActivity or
 * SettingActivity callback. The constructor used decides which activity receives the results and
 * whether a progress dialog shows loadingMessage from onPreExecute until the end of onPostExecute.
 * Request 51 reads the current conditions and the forecast, 55 a shorter widget set, 54 only
 * observation_time for settings, 53 geocode address components, and any other number an image URL.
 * Every branch pulls text through getValueFromNode, which returns "" when a tag is missing.
 */
package com.AlreVio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebAPIHelper extends AsyncTask<String, Integer, Long> {
	/**
	 * Shown and dismissed only when loadingMessage is non-empty. The no-argument constructor
	 * leaves it null, but its message is also empty, so it is never touched.
	 */
	private ProgressDialog progressDlg;
	private String loadingMessage = "";
	/**
	 * Selects the parsing branch in onPostExecute. Constructors that don't set it leave 0, which
	 * falls to the image branch.
	 */
	private int requestNumber;
	private WeatherActivity mWeatherActivity;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread
	 * after the background work ends. It stays null when performGet returns null.
	 */
	private Document response;
	String chkcity, currentcity , wew ;
	/**
	 * Filled by a single run and handed to the activity. An AsyncTask instance executes only once,
	 * so these lists always start empty.
	 */
	ArrayList<String> arryData = new ArrayList<String>();
	ArrayList<String> arryData2 = new ArrayList<String>();
	ArrayList<String> arrayIcon = new ArrayList<String>();
	ArrayList<String> arrayIconwidget = new ArrayList<String>();
	ArrayList<String> arraywidget = new ArrayList<String>();
	ArrayList<String> arraywidgetbottom = new ArrayList<String>();
	ArrayList<String> tt = new ArrayList<String>();
	ArrayList<String> lo = new ArrayList<String>();
	private WebAPIRequest webAPIRequest = new WebAPIRequest();
	private SettingActivity msetting;
	private ExampleAppWidgetProvider mwidget;
	int k = 0;
	String imageurl;
	public String iname ;
	Context con;
	public  WebAPIHelper () {
		
	}

	/**
	 * Pairs with request 54, the only branch that reports to msetting. mWeatherActivity stays null
	 * here.
	 */
	public WebAPIHelper(int requestNumber, SettingActivity setactivity, int totalData, String message) {
		msetting= setactivity;
		progressDlg = new ProgressDialog(msetting);
		this.requestNumber = requestNumber;
		this.loadingMessage = message;

	}
	public WebAPIHelper(int requestNumber, WeatherActivity setactivity, int totalData, String message) {
		mWeatherActivity = setactivity;
		progressDlg = new ProgressDialog(mWeatherActivity);
		this.requestNumber = requestNumber;
		this.loadingMessage = message;

	}
	public WebAPIHelper(int requestNumber, WeatherActivity setactivity, String string) {
		mWeatherActivity=setactivity;
		progressDlg = new ProgressDialog(mWeatherActivity);
		this.requestNumber = requestNumber;
		this.loadingMessage = string;
		
	}
	/**
	 * requestNumber stays 0 and the message is forced empty, so this run takes the image branch
	 * and shows no dialog.
	 */
	public WebAPIHelper(WeatherActivity setactivity, String string) {
		mWeatherActivity = setactivity;
		progressDlg = new ProgressDialog(mWeatherActivity);
		this.loadingMessage = "";
	}

	@Override
	protected void onPreExecute() {
		if (!"".equals(loadingMessage)) {
			progressDlg.setMessage(loadingMessage);
			progressDlg.show();
		}
	}

	@Override
	protected Long doInBackground(String... urls) {

		// Only the first URL is fetched. The Long result is always null and is not used.
		response = webAPIRequest.performGet(urls[0]);

		return null;
	}

	@Override
	protected void onPostExecute(Long result) {

		// arryData gets 13 values in a fixed order: observation_time at 0, temp_C at 1, temp_F at
		// 2, the icon URL at 3, weatherDesc at 4, and so on through cloudcover at 12.
		if (requestNumber == 51) {

			// A response without a data element, such as an error page, is read as no response.
			if (response != null && response.getElementsByTagName("data").getLength() > 0) {

				NodeList nlist = response.getElementsByTagName("data");
				Element childNode = (Element) nlist.item(0);
				arryData.add(getValueFromNode(childNode, "observation_time"));
				arryData.add(getValueFromNode(childNode, "temp_C"));
				arryData.add(getValueFromNode(childNode, "temp_F"));
				arryData.add(getValueFromNode(childNode, "weatherIconUrl"));
				String iconurl = getValueFromNode(childNode, "weatherIconUrl");
				// Stripping the folder together with "wsymbol" keeps only the file-name tail. For
				// example, a URL in that folder ending "wsymbol_7.png" gives iname "BG_7.png" and
				// icon "wsymbol_7.png". A URL on another path is left unchanged.
				iname = "BG" + iconurl.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/wsymbol", "");
			    System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk"+ iname);
				String icon = iconurl.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
			
				
				 
				arryData.add(getValueFromNode(childNode, "weatherDesc"));
				arryData.add(getValueFromNode(childNode, "windspeedMiles"));
				arryData.add(getValueFromNode(childNode, "windspeedKmph"));
				arryData.add(getValueFromNode(childNode, "winddirDegree"));
				arryData.add(getValueFromNode(childNode, "precipMM"));
				arryData.add(getValueFromNode(childNode, "humidity"));
				arryData.add(getValueFromNode(childNode, "visibility"));
				arryData.add(getValueFromNode(childNode, "pressure"));
				arryData.add(getValueFromNode(childNode, "cloudcover"));
                System.out.println("dddddddd"+Constants.pressure);
				
								
				
				// Each forecast day adds 9 entries to arryData2, so day j's icon URL is at 9*j and
				// its date at 9*j+1. Three days give 27 entries.
				NodeList nnlist = childNode.getElementsByTagName("weather");
				for (int j = 0; j < nnlist.getLength(); j++) {
					Element dayNode = (Element) nnlist.item(j);

					arryData2.add(getValueFromNode(dayNode, "weatherIconUrl"));
					String dayiconurl = getValueFromNode(dayNode, "weatherIconUrl");
					String dayicon = dayiconurl.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
					// The list is empty when the loop starts, so inserting at j appends and day
					// j's icon lands at index j.
					arrayIcon.add(j,dayicon);
					arryData2.add(getValueFromNode(dayNode, "date"));
					arryData2.add(getValueFromNode(dayNode, "tempMinC"));
					arryData2.add(getValueFromNode(dayNode, "tempMaxC"));
					arryData2.add(getValueFromNode(dayNode, "tempMinF"));
					arryData2.add(getValueFromNode(dayNode, "weatherDesc"));
					arryData2.add(getValueFromNode(dayNode, "windspeedMiles"));
					arryData2.add(getValueFromNode(dayNode, "windspeedKmph"));
					arryData2.add(getValueFromNode(dayNode, "precipMM"));
					
					

				}

			   // current-condition icon goes after the forecast icons
			   arrayIcon.add(icon);
			   System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrr"+arrayIcon);
				
				System.out.println("qqqqqqqqqqqqqqq" + arryData2);
				

			}

			// This is also called when the response is null or has no data element. The lists are
			// then empty and iname is null.
			mWeatherActivity.setResponseFromRequest(requestNumber, arryData,arryData2,arrayIcon,iname);

		}
		else if (requestNumber == 54) {
            System.out.println("ffffffffffffffffffffffff");
			// Only a null check guards this branch. With no document, chkcity stays null and
			// settings receives that null.
			if (response != null) {

				NodeList nlist = response.getElementsByTagName("data");
				Element childNode = (Element) nlist.item(0);
				chkcity = getValueFromNode(childNode, "observation_time");
				
				System.out.println("yyyyyy"+chkcity);				
			}

			msetting.request(requestNumber, chkcity);

		}
		else if (requestNumber == 53) {

			// Stays null unless the status is OK and at least one address_component exists, so
			// locationrequest can receive null together with the status.
			ArrayList<namedata> arr_addresponse = null;
			if (response != null) {

			NodeList nlist = response.getElementsByTagName("GeocodeResponse");
				Element childNode = (Element) nlist.item(0);
				String  Status=getValueFromNode(childNode,"status");
				System.out.println("status is  :"+Status);
				// locationrequest runs for any status text, including "" when the status tag is
				// missing.
				if(Status.equals("OK"))
				{
					NodeList nlist1 = childNode.getElementsByTagName("result");
					// Only the first result's components are read.
					Element child1 = (Element) nlist1.item(0);						
					System.out.println("result is  :"+nlist1.getLength());
					NodeList nlist2 = child1.getElementsByTagName("address_component");
					System.out.println("address_component is  :"+nlist2.getLength());
					for (int pa = 0; pa < nlist2.getLength(); pa++) 
					{
						 if(arr_addresponse==null)
						 {
				        	   arr_addresponse = new ArrayList<namedata>();
				            }
				        namedata GetResponse = new namedata();
		                Element child2 = (Element) nlist2.item(pa);
		                // Takes only the first type element, because getValueFromNode reads
		                // item(0).
		                GetResponse.type_name=getValueFromNode(child2,"type");
		                GetResponse.adress_longname=getValueFromNode(child2,"long_name");
		                GetResponse.adress_shortname=getValueFromNode(child2,"short_name");
                        System.out.println("long name is  :"+GetResponse.adress_longname);
		                System.out.println("short name is  :"+GetResponse.adress_shortname);
		                System.out.println("type is  :"+GetResponse.type_name);
		                arr_addresponse.add(GetResponse);
					}
					
							
				}

				mWeatherActivity.locationrequest(requestNumber, arr_addresponse,Status);

			}

		}
		else if (requestNumber == 55) {
            System.out.println("ffffffffffffffffffffffff");
			if (response != null && response.getElementsByTagName("data").getLength() > 0) {

				NodeList nlist = response.getElementsByTagName("data");
				Element childNode = (Element) nlist.item(0);
				
				// arraywidget holds exactly three values: temp_C at 0, weatherDesc at 1 and the
				// icon file name at 2.
				arraywidget.add(getValueFromNode(childNode, "temp_C"));
				 
				arraywidget.add(getValueFromNode(childNode, "weatherDesc"));
				String iconurl = getValueFromNode(childNode, "weatherIconUrl");
				String icon = iconurl.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
				System.out.println("jjjjjjjjjjjjjjjjjjj"+icon);
				arraywidget.add(icon);
                
								
				
				NodeList nnlist = childNode.getElementsByTagName("weather");
				for (int j = 0; j < nnlist.getLength(); j++) {
					Element dayNode = (Element) nnlist.item(j);

					String dayiconurl = getValueFromNode(dayNode, "weatherIconUrl");
					String dayicon = dayiconurl.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
					arrayIconwidget.add(j,dayicon);
					// arraywidgetbottom gets 3 entries per day (date, min °C, max °C), so day j
					// starts at 3*j. arrayIconwidget gets one icon per day.
					arraywidgetbottom.add(getValueFromNode(dayNode, "date"));
					arraywidgetbottom.add(getValueFromNode(dayNode, "tempMinC"));
					arraywidgetbottom.add(getValueFromNode(dayNode, "tempMaxC"));
					
					
					

				}

			   
			   System.out.println("tttt"+arraywidgetbottom);
				
				

			}

			// This is called even when the response is null or has no data element, with empty
			// lists.
			mWeatherActivity.widgetrequest(requestNumber, arraywidget,arrayIconwidget,arraywidgetbottom);

		}

		else {

			if (response != null) {

				// Expects a root element whose image child holds the URL. imageurl stays null when
				// there is no response.
				NodeList nlist = response.getElementsByTagName("root");
				Element childNode = (Element) nlist.item(0);
				imageurl = getValueFromNode(childNode, "image");
				System.out.println("path" + imageurl);
			}

			// imageurl is null if there was no response.
			mWeatherActivity.imagerequest(imageurl);

		}
		// Uses the same condition as onPreExecute, so the dialog is dismissed only if it was
		// shown.
		if (!"".equals(loadingMessage)) {
			progressDlg.dismiss();
		}
	}

	/**
	 * Joins the node values of all children of the first element named TagName inside childNode;
	 * for example, <temp_C>12</temp_C> gives "12". A missing tag leaves element null, and the
	 * exception path returns "". A child without a node value, such as a nested element, makes
	 * concat throw, which returns the text gathered so far.
	 */
	String getValueFromNode(Element childNode, String TagName) {

		String strValue = "";
		try {
			Element element = (Element) childNode.getElementsByTagName(TagName).item(0);
			for (int i = 0; i < element.getChildNodes().getLength(); i++) {
				strValue = strValue.concat(element.getChildNodes().item(i).getNodeValue());
			}

		}

		catch (Exception e) {
			return strValue;
		}
		return strValue;

	}

	/**
	 * Returns 0 for null, empty or non-integer text. For example, "15" gives 15 and "15.5" gives
	 * 0.
	 */
	int parseIntValue(String strValue) {
		int value = 0;
		if (strValue != null && strValue.length() > 0) {
			try {
				value = Integer.parseInt(strValue);
			} catch (Exception e) {
				System.out.println("ggg");
			}
		}
		return value;

	}

	/**
	 * Returns 0 only for null or empty text. Any other text goes straight to Double.parseDouble,
	 * which throws NumberFormatException if it isn't a number.
	 */
	double parseDoubleValue(String strValue) {
		double value = 0;
		if (strValue != null && strValue.length() > 0) {
			value = Double.parseDouble(strValue);
		}
		return value;

	}

}
