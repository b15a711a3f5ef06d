package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.milavo.mjzl.R;
import com.milavo.taobao.config.ServiceMode;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.Logger;
import com.milavo.taobao.utils.WwJsService;

public class WebViewToolbar extends Activity {

	public static WebViewToolbar instance = null;
	WebView webView;
	String pageUrl;
	private final int exitMenuId = 3;
	int progress = 0;
	Handler handler = new ReloadHandler(this);
	
	public  ProgressDialog progressDialog = null;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int currentOrientation = getResources().getConfiguration().orientation;
		if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){

		}else{
			currentOrientation = getResources().getConfiguration().orientation;
		}
		
	}
	
	public ProgressBar progressBar = null;
	boolean receivedError = false;
	
	// True when the active mobile connection goes through a WAP proxy.
	private static boolean isWapProxyEnabled(Context context) {
		boolean isEnabled = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conManager.getActiveNetworkInfo();
			if (info == null)
				return isEnabled;
			String type = info.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				isEnabled = false;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost != null && !proxyHost.equals("")) {
					Logger.debug("wap接入点", "proxyHost==>" + proxyHost);
					isEnabled = true;
				}
			}
		} catch (Exception e) {
			Logger.error("GDERROR", "==>isWifiWap<==", e);
		}
		return isEnabled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.webviewtoolbar);
			instance = this;
			Bundle bundle = getIntent().getExtras();
			Bundle msgBundle = bundle.getBundle("msgBund");
			pageUrl = msgBundle.getString("url");
			String hostUrl = msgBundle.getString("hosturl");
			
			Logger.debug("WebViewToolbar", pageUrl);
			
			progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setUserAgent(0);
			webView.getSettings().setUserAgentString("Android");
			webView.getSettings().setJavaScriptEnabled(true);
			if (isWapProxyEnabled(this)) {
				WebView.enablePlatformNotifications();
				webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
			}
			
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.addJavascriptInterface(new WwJsService(this, webView), "wwseller");
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.requestFocus();
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			
			webView.setWebViewClient(new ToolbarWebViewClient(this));
			webView.setWebChromeClient(new WebViewChromeClient(this));
			
			PageLoadThread plthread = new PageLoadThread(this);
			plthread.start();
			
			RelativeLayout closeBtn = (RelativeLayout) findViewById(R.id.closewebviewtoolbard);
			closeBtn.setClickable(true);
			closeBtn.setFocusable(true);
			closeBtn.setOnClickListener(new FinishClickListener(this));
			
			RelativeLayout toHomeBtn = (RelativeLayout) findViewById(R.id.tohostwebview);
			toHomeBtn.setClickable(true);
			toHomeBtn.setFocusable(true);
			toHomeBtn.setOnClickListener(new NoOpClickListener(this));
		}catch(Exception e){
			Logger.error("WebViewToolbar", "打开带工具条的webview错误", e);
		}
	}

	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, exitMenuId, 3, "退出");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case exitMenuId:
			try {
				AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
				exitDialog.setMessage("是否退出程序？");
				exitDialog.setTitle("提示");
				exitDialog.setPositiveButton("是", new DismissRetryListener(this));
				exitDialog.setNegativeButton("否", new DismissListener(this));
				exitDialog.create().show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public final void exitApp() {
		if (App.mainActivity != null)
			App.mainActivity.finish();
		if (App.netWorkActivity != null)
			App.netWorkActivity.finish();
		Intent service = new Intent(this, PushService.class);
		stopService(service);
		finish();
		if (ServiceMode.mode == 0)
			Process.killProcess(Process.myPid());
	}
}
