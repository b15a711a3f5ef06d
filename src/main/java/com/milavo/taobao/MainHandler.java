package com.milavo.taobao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.milavo.taobao.utils.Logger;
import com.milavo.taobao.utils.PrefsUtil;

final class MainHandler extends Handler {

	final Main activity;
	
	MainHandler(Main main)
	{
	    super();
	    activity = main;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 0:
				Toast.makeText(activity, "网络连接异常...", Toast.LENGTH_LONG).show();
				break;
			case 1:
				String value = PrefsUtil.getPref(activity, App.gdConfigFile, App.guidConfigFile);
				if (value != null && value.equals("1")) {
					Intent intent = new Intent(activity,NetWork.class);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    	activity.startActivity(intent);
			    	activity.finish();
				} else {
					Intent intent = new Intent(activity,NavigationActivity.class);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    	activity.startActivity(intent);
			    	activity.finish();
			    	PrefsUtil.savePref(activity, App.gdConfigFile, App.guidConfigFile, "1");
				}
				break;	
			}
		} catch (Exception ex) {
			Logger.error("Main==>", "handleMessage", ex);
		}
	}
}
