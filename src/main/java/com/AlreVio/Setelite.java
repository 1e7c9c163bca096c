/*
 * Shows a web page in a full-screen screen with a back button, taking the page address from the
 * "urlval" extra of the starting intent. Airpush ads start when the screen is created and again on
 * the first press of the hardware back key, which then finishes the activity. The on-screen back
 * button opens CountryList.
 */
package com.AlreVio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.airpush.android.Airpush;

public class Setelite extends Activity{
	
	
	Button btn_back;
	public WebView web_viewp;
	String data;
    Airpush airpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		
		setContentView(R.layout.setelite);
		
		// airpush
		airpush = new Airpush(Setelite.this);
        airpush.startIconAd();
		airpush.startAppWall();
		airpush.startDialogAd();
		airpush.startSmartWallAd();
		
		
		  btn_back=(Button)findViewById(R.id.btn_s_back);
		  
		   btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// CountryList is started without finishing this activity, so this screen stays on
				// the back stack beneath it.
				Intent intback=new Intent(Setelite.this,CountryList.class);
				startActivity(intback);
			 
			}
		}); 
		 
		  try
		  {
		   
			   // With no extras, getExtras() returns null; the catch below then skips the rest, so
			   // no page loads.
			   data=getIntent().getExtras().getString("urlval");
			   
			   web_viewp = (WebView) findViewById(R.id.webView_detail_pashtu);
				web_viewp.getSettings().setJavaScriptEnabled(true);
				web_viewp.getSettings().getCacheMode();
				web_viewp.loadUrl(data);
			   
		  }
		  catch (Exception e) 
		  {

		  }
		  
		  
		  
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back press triggers ads and finish, not key auto-repeats; the event still
		// goes on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
		airpush.startAppWall();
		airpush.startDialogAd();
		airpush.startSmartWallAd();
		airpush.startIconAd();
		  finish();

		}
		return super.onKeyDown(keyCode, event);
	}

}
