package com.milavo.taobao;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final NetWork activity;
	
	CancelClickListener(NetWork netWork) {
		activity = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
