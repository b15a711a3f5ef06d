package com.milavo.taobao.service;

import android.os.Binder;
import android.os.Looper;

public class PushBinder extends Binder {

	final PushService service;

	PushBinder(PushService service) {
		this.service = service;
	}

	/** Gives the calling worker thread a Looper when it has none. */
	void prepare() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}
}
