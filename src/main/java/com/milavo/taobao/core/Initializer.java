package com.milavo.taobao.core;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.milavo.taobao.App;
import com.milavo.taobao.NetCheckReceiver;

public final class Initializer {

	/** Registers the one connectivity receiver of the process on the application context. */
	public static void init() {
		if (NetCheckReceiver.instance == null) {
			NetCheckReceiver.instance = new NetCheckReceiver();
			App.appContext.registerReceiver(NetCheckReceiver.instance,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
}
