/*
 * Updates a home-screen widget. onUpdate gives each widget instance the widget layout with a tap
 * on its root that opens Splesh. onReceive, for every broadcast it gets, reads the temperature,
 * forecast, city, six icon resource ids and a list of fifteen strings from the intent extras,
 * fills a fresh layout and pushes it to every instance of this provider. Any exception during that
 * work is swallowed, so a broadcast without the expected extras leaves the widget as it was.
 */
package com.AlreVio;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class ExampleAppWidgetProvider extends AppWidgetProvider {

	private static final String LOG_TAG = "ExampleWidget";
	public static String CLOCK_WIDGET_UPDATE = "com.eightbitcloud.example.widget.8BITCLOCK_WIDGET_UPDATE";
	public RemoteViews remoteViews;
	Context con;
	ArrayList<String> wiggetbottom = new ArrayList<String>();
	String w_tem, w_forcast, w_city;
	/**
	 * Drawable resource ids read from the extras. getInt yields 0 when a key is absent.
	 */
	int w_mainicon, w_icon1, w_icon2, w_icon3, w_icon4, w_icon5;

	@Override
	public void onReceive(Context context, Intent intent) {// here we receiving
															// the extra values
															// pass from the
															// intent
		super.onReceive(context, intent);
		// super.onReceive runs first so standard widget broadcasts still reach onUpdate. The block
		// below then runs for every intent, including those with no extras, where getExtras()
		// returns null and the resulting exception is caught.
		try {
			
				ComponentName thisAppWidget = new ComponentName(
						context.getPackageName(), getClass().getName());
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				int[] appWidgetIds = appWidgetManager
						.getAppWidgetIds(thisAppWidget);
				for (int appWidgetID : appWidgetIds) {
					updateAppWidget(context, appWidgetManager, appWidgetID);
				}
				// Keys contain spaces and must match the sender's keys character for character.
				w_tem = intent.getExtras().getString("INTENT_EXTRA_WIDGET TEXT");// TEMP
				w_forcast = intent.getExtras().getString(
						"INTENT_EXTRA_WIDGET TEXT FORCAST");// FORECAST
				w_city = intent.getExtras().getString(
						"INTENT_EXTRA_WIDGET TEXT FORCAST CITY");// CITY
				w_mainicon = intent.getExtras().getInt(
						"INTENT_EXTRA_WIDGET TEXT FORCAST MAINICON");
				w_icon1 = intent.getExtras().getInt("img1");
				w_icon2 = intent.getExtras().getInt("img2");
				w_icon3 = intent.getExtras().getInt("img3");
				w_icon4 = intent.getExtras().getInt("img4");
				w_icon5 = intent.getExtras().getInt("img5");

				// Expected layout is five days of three strings each. Day k (1 to 5) uses indexes
				// 3(k-1), 3(k-1)+1 and 3(k-1)+2 for date, minimum and maximum, so day 2 reads
				// indexes 3, 4 and 5. A list shorter than fifteen entries throws, and the update
				// is dropped.
				wiggetbottom = (ArrayList<String>) intent.getExtras()
						.getSerializable("arrybotom");

				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.widget);

				remoteViews.setTextViewText(R.id.txt_temp_val, w_tem);

				remoteViews.setTextViewText(R.id.txt_forcast_val, w_forcast);

				remoteViews.setTextViewText(R.id.txt_w_city, w_city);

				// BOTTOM INFORMATION
				remoteViews.setTextViewText(R.id.txt_w_date_1, wiggetbottom
						.get(0).substring(5));

				// The minimum gets a degree sign and a hyphen and the maximum gets only a degree
				// sign, so the two adjacent fields read like 18°-27°.
				remoteViews.setTextViewText(R.id.txt_w_min_1, wiggetbottom
						.get(1)
						+ "\u00B0" + "-");

				remoteViews.setTextViewText(R.id.txt_w_max_1, wiggetbottom
						.get(2)
						+ "\u00B0");

				remoteViews.setTextViewText(R.id.txt_w_date_2, wiggetbottom
						.get(3).substring(5));

				remoteViews.setTextViewText(R.id.txt_w_min_2, wiggetbottom
						.get(4)
						+ "\u00B0" + "-");

				remoteViews.setTextViewText(R.id.txt_w_max_2, wiggetbottom
						.get(5)
						+ "\u00B0");

				remoteViews.setTextViewText(R.id.txt_w_date_3, wiggetbottom
						.get(6).substring(5));

				remoteViews.setTextViewText(R.id.txt_w_min_3, wiggetbottom
						.get(7)
						+ "\u00B0" + "-");

				remoteViews.setTextViewText(R.id.txt_w_max_3, wiggetbottom
						.get(8)
						+ "\u00B0");

				remoteViews.setTextViewText(R.id.txt_w_date_4, wiggetbottom
						.get(9).substring(5));

				remoteViews.setTextViewText(R.id.txt_w_min_4, wiggetbottom
						.get(10)
						+ "\u00B0" + "-");

				remoteViews.setTextViewText(R.id.txt_w_max_4, wiggetbottom
						.get(11)
						+ "\u00B0");

				remoteViews.setTextViewText(R.id.txt_w_date_5, wiggetbottom
						.get(12).substring(5));

				remoteViews.setTextViewText(R.id.txt_w_min_5, wiggetbottom
						.get(13)
						+ "\u00B0" + "-");

				remoteViews.setTextViewText(R.id.txt_w_max_5, wiggetbottom
						.get(14)
						+ "\u00B0");

				remoteViews.setTextViewText(R.id.txt_w_temp, "Temp");

				remoteViews.setTextViewText(R.id.txt_w_forcast, "Forcast");

				remoteViews.setImageViewResource(R.id.img_w_imgval, w_mainicon);
				remoteViews.setImageViewResource(R.id.img_w_1, w_icon1);
				remoteViews.setImageViewResource(R.id.img_w_2, w_icon2);
				remoteViews.setImageViewResource(R.id.img_w_3, w_icon3);
				remoteViews.setImageViewResource(R.id.img_w_4, w_icon4);
				remoteViews.setImageViewResource(R.id.img_w_5, w_icon5);

				// These views replace those of onUpdate(), so they carry the same tap to Splesh.
				remoteViews.setOnClickPendingIntent(R.id.relative_root, PendingIntent
						.getActivity(context, 0, new Intent(context, Splesh.class), 0));

				// This overload replaces the views of every instance of this provider at once,
				// unlike onUpdate, which updates each id separately.
				ComponentName cnn = new ComponentName(context,
						ExampleAppWidgetProvider.class);

				AppWidgetManager.getInstance(context).updateAppWidget(cnn,
						remoteViews);

			
		} catch (Exception e) {
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Called with the ids that need refreshing. Each id gets its own RemoteViews carrying only
		// the tap action, and no text or icons.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent intent = new Intent(context, Splesh.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			views.setOnClickPendingIntent(R.id.relative_root, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);

			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {

	}
}
