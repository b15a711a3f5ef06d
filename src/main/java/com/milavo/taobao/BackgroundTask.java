package com.milavo.taobao;

import android.os.Bundle;
import android.os.Message;

import com.milavo.taobao.crypto.CryptoUtil;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.db.AppModel;
import com.milavo.taobao.utils.DataUploader;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.Logger;

import org.json.JSONObject;

final class BackgroundTask extends Thread {
	
	BackgroundTask(Main main) {
		super();
		activity = main;
	}
	
	@Override
	public final void run() {
		super.run();
		try {
			String extraUrl = null;
			Bundle data = App.mainActivity.getIntent().getExtras();
			if (data != null) {
				extraUrl = data.getString(App.requestUrlKey);
			}
			activity.initDb();
			
			String apushUrl = null;
			String authResponse = null;
			if (App.currentAccount != null) {
				if (extraUrl != null && !extraUrl.equals("")) {
					authResponse = NetWork.requestCommand(extraUrl, App.currentAccount.getNickname(), "push");
					apushUrl = JsonUtils.parseAuthResponse(authResponse)[1];
				} else {
					String sql = "select * from AppModel where accountid=" + App.currentAccount.getId();
					AppModel appinfo = (AppModel) AppManagerSqlDao.getInstance().getInfobySql(sql, new String[0], AppModel.class);
					if (appinfo != null && appinfo.getUrl() != null) {
						authResponse = NetWork.requestCommand(appinfo.getUrl(), App.currentAccount.getNickname(), null);
						apushUrl = JsonUtils.parseAuthResponse(authResponse)[1];
					}  else {
						authResponse = null;
					}
				}
			} else {
				sleep(2000);
				apushUrl = null;
				authResponse = null;
			}
			// The home url keeps its current value when no push url came back.
			if (apushUrl != null && !"".equals(apushUrl)) {
				JSONObject jsonObj = new JSONObject(authResponse);
				String webId = null;
				if (jsonObj.has("webid")) {
					webId = jsonObj.getString("webid");
				}
				String authLogin = null;
				if (jsonObj.has("authlogin")) {
					authLogin = jsonObj.getString("authlogin");
				}
				if (authLogin != null && authLogin.equals("1")) {
					String authHomeUrl = DataUploader.upload(App.currentAccount.getNickname(), CryptoUtil.decrypt(webId, "YOUR_WEBID_KEY"), apushUrl);
					if (authHomeUrl != null) {
						App.homeUrl = authHomeUrl;
					} else {
						App.homeUrl = apushUrl;
					}
				} else {
					App.homeUrl = apushUrl ;
				}
			}
			if (App.homeUrl != null && !App.homeUrl.equals("")) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = activity.handler.obtainMessage();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>onStart<==", ex);
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} finally {
			App.backgroundStarted = false;
		}
	}


	final Main activity;
}
