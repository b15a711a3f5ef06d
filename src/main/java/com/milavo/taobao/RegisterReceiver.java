package com.milavo.taobao;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.milavo.taobao.utils.Logger;

public class RegisterReceiver extends BroadcastReceiver {
	private final String sellerPackageName = "com.taobao.wwseller";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				String pn = intent.getData().getSchemeSpecificPart();
				if (pn.equals(sellerPackageName)) {
					NetWork.sellerInstalled = false;
				}
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				String pn = intent.getData().getSchemeSpecificPart();
				if (pn.equals(sellerPackageName)) {
					NetWork.sellerInstalled = true;
				}
			} else if ("ACTION_REFRESH_PAGE".equals(action)) {
				Logger.debug(
						"NetWork.ACTION_REFRESH_PAGE==>",
								"===>ACTION_REFRESH_PAGE");

				NotificationManager notificationManager = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);

				notificationManager.cancelAll();

				Bundle param = intent.getExtras();
				String requesturl = param
						.getString(App.requestUrlKey);
				String centerurl = param.getString(App.centerUrlKey);
				Logger.debug(
								"NetWork.ACTION_REFRESH_PAGE==>",
								"requesturl" + requesturl);
				Logger.debug(
								"NetWork.ACTION_REFRESH_PAGE==>",
								"centerurl" + centerurl);
				Logger.debug(
								"NetWork.ACTION_REFRESH_PAGE==>",
								"===>"
										+ NetWork.activeInstance);
				if (NetWork.activeInstance == null) {
					Logger.debug(
									"NetWork.ACTION_REFRESH_PAGE==>",
									"===>NetWork.netWork == null");
					Intent newIntent = new Intent(context, Main.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString(App.requestUrlKey, requesturl);
					Logger.debug(
									"NetWork.ACTION_REFRESH_PAGE==>",
									"Config.REQUESTURL" + requesturl);
					newIntent.putExtras(bundle);
					context.startActivity(newIntent);

				} else {
					Logger.debug(
									"NetWork.ACTION_REFRESH_PAGE==>",
									"===>ACTION_REFRESH_PAGE");
					Intent refreshIntent = new Intent(context, NetWork.class);
					refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				             Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(refreshIntent);

					Message msg = NetWork.activeInstance.messageHandler
							.obtainMessage();
					msg.obj = centerurl;
					Logger.debug(
							"NetWork.ACTION_REFRESH_PAGE==>",
							"Config.centerurl" + centerurl);
					msg.what = 7;
					NetWork.activeInstance.messageHandler
							.sendMessage(msg);
				}
			}
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>onReceive<==", ex);
		}

	}

}
