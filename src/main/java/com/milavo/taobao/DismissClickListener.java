package com.milavo.taobao;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final NetWork activity;
	
	DismissClickListener(NetWork netWork) {
		activity = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
