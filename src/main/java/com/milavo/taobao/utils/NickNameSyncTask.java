package com.milavo.taobao.utils;

import com.milavo.taobao.App;
import com.milavo.taobao.NetWork;

final class NickNameSyncTask implements Runnable {

	 final WwJsService service;
	 
	 
	 NickNameSyncTask(WwJsService mService) {
		service = mService;
	}
	 
	
	@Override
	public void run() {
		// Skipped silently when NetWork.activeInstance is null. The nickname is read when the task runs,
		// not when it is built.
		if(NetWork.activeInstance!=null)
			NetWork.updateNickName(App.appContext,App.currentAccount.getNickname());
	}
}
