package com.milavo.taobao;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	
	final NetWork activity;
	
	RetryClickListener(NetWork netWork) {
		activity = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitApp();
	}
}
