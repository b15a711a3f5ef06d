package com.milavo.taobao;

import lib.network.status.core.NetStatusHolder;

final class ReloginThread extends Thread {

	final NetCheckReceiver receiver;
	
	ReloginThread(NetCheckReceiver ncr) {
		super();
		receiver = ncr;
	}
	
	@Override
	public final void run() {
		super.run();
		NetStatusHolder.setStatus(1);
	}
}
