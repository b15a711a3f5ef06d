/*
 * Shows a swipe-style guide of three full-screen images inside a NavigationLayout. When that
 * layout reports a complete result through ResultCallback, the activity opens NetWork and finishes
 * itself.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavo.mjzl.R;
import com.milavo.taobao.ui.NavigationLayout;
import com.milavo.taobao.ui.ResultCallback;
import com.milavo.taobao.utils.Logger;

public class NavigationActivity extends Activity implements ResultCallback{

	/**
	 * Each id becomes one full-size ImageView, added to the layout in the order listed.
	 */
	int[] imageResIds = new int[] { 
			R.drawable.navigation1, 
			R.drawable.navigation2, 
			R.drawable.navigation3};
	

	@Override
	public final void onResult(boolean complete) {
		// An incomplete result does nothing, leaving the user on the guide screens.
		if(complete){
			try {
				Intent i = new Intent(NavigationActivity.this, NetWork.class);
				// CLEAR_TOP removes activities above an existing NetWork instance in the task;
				// finish below drops this screen so Back does not return to it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				NavigationActivity.this.startActivity(i);
				
				NavigationActivity.this.finish();
			} catch (Exception e) {
				Logger.error("NavigationActivity==>", "OnViewChange",e);
			}
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Called before setContentView, as Android requires for window features.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LinearLayout layout = new LinearLayout(this);
			NavigationLayout gl = new NavigationLayout(this);
			
			for (int i = 0; i < imageResIds.length; i++) {
				ImageView iv = new ImageView(this);
				// Set as a background, so the image is stretched to the view's full bounds.
				iv.setBackgroundResource(imageResIds[i]);
				
				gl.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Without this registration NavigationLayout has no way to reach onResult.
			gl.setResultCallback(this);
			
			layout.addView(gl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(layout);
		} catch (Exception e) {
			Logger.error("NavigationActivity==>", "onCreate",e);
		}

	}

}
