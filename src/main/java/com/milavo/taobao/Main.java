/*
 * Main activity that gathers device and network facts into static fields of App and starts the
 * app's long-running work. onCreate hides the title bar and records the first instance and the
 * application context in App if they are unset. It then binds the layout and calls
 * Initializer.init. onStart records device id, operator, network type and screen size, starts a
 * service through ServiceStarter, loads a stored preference value and logs a built request JSON.
 * It then points App.mainActivity at this instance and starts BackgroundTask once per process.
 * getLocalAccounts loads the most recently logged-in account into App.currentAccount.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebView;

import com.milavo.mjzl.R;
import com.milavo.taobao.bean.RequestParams;
import com.milavo.taobao.core.Initializer;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.Logger;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.ServiceStarter;

import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {

	private WebView webView = null;
	private boolean firstLaunch = true;
	
	/**
	 * 读取本地最近登录的账号
	 */
	static void getLocalAccounts(Main main) {
		try {
			String[] args = new String[0];
			// Rows come back newest login first, so index 0 is the most recent account; the empty
			// args array means the query binds no parameters.
			List accounts = AppManagerSqlDao.getInstance(main)
					.getInfosbySql("select * from AccountModel order by lastlogintime desc", args, AccountModel.class);
			if (accounts != null && accounts.size() > 0) {
				App.currentAccount = (AccountModel) accounts.get(0);
			} else {
				// The empty list only keeps the size log below from dereferencing null;
				// currentAccount is cleared so no earlier account remains selected.
				accounts = new ArrayList<>();
				App.currentAccount = null;
			}
			Logger.debug("getlocalAccounts", accounts.size());
		} catch (Exception e) {
			// A failure before the assignment, such as a database error, is only logged and leaves
			// App.currentAccount as it was.
			Logger.error("Main==>", "getlocalAccounts", e);
		}
	}
	
	void initDb() {
		getLocalAccounts(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			
		}
	}

	/**
	 * Created at construction, before onCreate runs, and bound to this activity through
	 * MainHandler.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * 当activity第一次被创建的时被调用.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before setContentView below, since Android rejects
		// window feature requests once content is added.
		try {
			// Only the first instance registers here; onStart later sets App.mainActivity to this
			// instance every time.
			if (App.mainActivity == null) {
				App.mainActivity = this;
			}
			// Stored only if unset; the application context lives for the whole process, unlike
			// this activity.
			if(App.appContext == null) {
				App.appContext = getApplicationContext();
			}
						
			//绑定视图
			setContentView(R.layout.main);

			// Runs after the layout is bound; an exception here or in setContentView is logged and
			// onCreate still returns normally.
			Initializer.init();
			
		} catch (Exception e) {
			Logger.error("Main==>", "onCreate",e);
		}
	}
	
	/**
	 * start activity
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Telephony and connectivity lookups have their own Throwable catch, so a failure
			// there, such as a missing phone-state permission on getDeviceId, still lets screen
			// size, the service start and the background task run.
			try {
				//获得电话终端机
				TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				if(tm != null) {
					//IMEI(国际移动设备标识),终端设备唯一标识符
					String imeiTemp = tm.getDeviceId();
					// Only a value passing PrefsUtil.isNotEmpty overwrites App.deviceId, so a
					// failed lookup keeps the previous id.
					if(PrefsUtil.isNotEmpty(imeiTemp)) {
						App.deviceId = imeiTemp;
					}
					//获取注册或驻留运营商的名称
					String operatorTemp = tm.getNetworkOperatorName();
					if(PrefsUtil.isNotEmpty(operatorTemp)) {							
						App.operatorName = operatorTemp;
					}
					ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
					if(connectMgr != null) {
						NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
						if(networkInfo != null){
							// Wi-Fi maps to "3" and mobile to "2"; any other type, or no active
							// network, leaves App.networkType unchanged.
							if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
								App.networkType = "3";
							}else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
								App.networkType = "2";					
							}
						}
					}						
					
					// Uses whatever App.deviceId holds now, possibly a value from an earlier
					// start; a device id of "123" gives "android123".
					App.platformTag = "android"+App.deviceId;
					
				}
				
			
			} catch (Throwable e) {
				Logger.debug("inItTelInfoError", e);
			}
			
			try {
				DisplayMetrics metrics = new DisplayMetrics();
				// Screen size in pixels is read on every start, so it follows the current display.
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				App.screenWidth = metrics.widthPixels;
				App.screenHeight = metrics.heightPixels;
			} catch (Exception e) {
				Logger.error("Main==>", "initWidthHight",e);
			}
			
			// Uses the application context so the service start is not tied to this activity
			// instance.
			ServiceStarter.getInstance().start(getApplicationContext());
			
			String idTemp = PrefsUtil.getPref(this, App.prefName, App.prefKey);
			// A stored non-empty value replaces App.prefValue; a missing or empty preference keeps
			// the current one.
			if(idTemp !=null && !idTemp.equals("")){
				App.prefValue = idTemp;
			}
			
			// The JSON built from default RequestParams is only logged here, not sent.
			RequestParams rp = new RequestParams();
			String reqJson = JsonUtils.buildRequestJson(rp);
			Logger.debug("reqJson===>","===>"+reqJson);
		} catch (Exception e) {
			// If logging the failure itself throws, onStart returns early and skips the
			// mainActivity update and background-task start below.
			try {
				Logger.error("Main==>", "init",e);
			} catch (Exception logError) {
				Logger.error("GDERROR", "==>onStart<==", logError);
				return;
			}
		}
		
		try {			
			App.mainActivity = this;
			
			// The flag is set before start, so BackgroundTask runs at most once per process even
			// if its construction or start throws.
			if (!App.backgroundStarted) {
				App.backgroundStarted = true;
				BackgroundTask bt = new BackgroundTask(this);
	    		bt.start();
			}

		} catch (Exception e) {
			Logger.error("GDERROR", "==>onStart<==", e);
		}
	}
	
	
}
