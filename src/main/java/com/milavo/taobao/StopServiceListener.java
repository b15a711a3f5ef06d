/*
 * Dialog button listener that closes the dialog, stops the push service and then deletes the
 * account held in App.currentAccount through the NetWork activity.
 */
package com.milavo.taobao;

import android.content.DialogInterface;
import android.content.Intent;

import com.milavo.taobao.service.PushService;

final class StopServiceListener implements DialogInterface.OnClickListener {

	final NetWork activity;

	StopServiceListener(NetWork netWork) {
		activity = netWork;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.stopService(new Intent(activity, PushService.class));
		activity.deleteAccount(App.currentAccount);
	}
}
