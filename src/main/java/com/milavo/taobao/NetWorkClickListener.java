package com.milavo.taobao;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.milavo.mjzl.R;

final class NetWorkClickListener implements View.OnClickListener {

	final NetWork activity;
	
	NetWorkClickListener(NetWork netWork) {
		activity = netWork;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			Message msg = activity.messageHandler.obtainMessage();
			msg.what = 5;
			activity.messageHandler.sendMessage(msg);
			break;
		case R.id.intnetSet:
			Intent intent = new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
