package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.mjzl.R;
import com.milavo.taobao.bean.RequestParams;
import com.milavo.taobao.bean.SessionRequest;
import com.milavo.taobao.config.ServiceMode;
import com.milavo.taobao.crypto.CryptoUtil;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.ActivityLauncher;
import com.milavo.taobao.utils.DataUploader;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.Logger;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.WwJsService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetWork extends Activity {



	Context appContext;
	
	public static NetWork activeInstance;
	private final int stateNone = 0;
	private final int stateBack = 1;
	private final int stateExit = 2;
	private final int menuExit = 3;
	private List accountList;
	private boolean pageLoaded = false;
	WebView webView = null;
	RelativeLayout timeoutLayout = null;
	RelativeLayout notFoundLayout = null;
	public ProgressDialog progressDialog = null;
	public ProgressBar progressBar = null;
	boolean receivedError = false;
	private boolean progressVisible = true;
	private TextView titleView = null;
	private TextView subtitleView = null;
	NotificationManager notificationManager = null;
	public static String scanId = null;    
	
	public boolean finishing = false;
	private boolean loginEnabled = true;


	/**
	 * 请求服务器获取认证信息
	 * 
	 * @param action
	 * @param authData
	 */
	public static String requestLogin(String action, String authData) {
		String result = null;
		try {
			// 这里处理 业务参数json
			RequestParams request = new RequestParams();

			String businessData = "{" + "\"l\":\"" + authData + "\"" + "}";
			Logger.debug("bussinData===>", "===>" + businessData);

			request.setTaskId(businessData);
			SessionRequest sr = new SessionRequest();

			String reqJson = JsonUtils.buildRequestJson(request);
			Logger.debug("reqJson====>", "===>" + reqJson);
			reqJson = CryptoUtil.encrypt(reqJson, App.signKey);
			sr.setContent(reqJson);

			String httpData = JsonUtils.buildSessionJson(sr);
			Logger.debug("request====>", "===>" + httpData);
			// 请求服务器
			String response = NetWork.postRequest(action, httpData);

			Logger.debug("response==>", "response===>" + response);
			if (response != null && !response.equals("") && !response.equals("success")) {
				String[] authResult = JsonUtils.parseAuthResponse(response);
				result = authResult[1];
			}
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>requestLoginBean<==", ex);
		}
		return result;

	}

	public static String requestCommand(String action, String authData,
			String cmd) throws Exception {
		String result = null;
		try {
			// 这里处理 业务参数json
			RequestParams request = new RequestParams();
			String businessData = "{" + "\"l\":\"" + authData + "\"" + "}";
			if (cmd != null && !cmd.equals("")) {
				businessData = "{" + "\"l\":\"" + authData + "\""
						+ ",\"cmd\":\"" + cmd + "\"" + "}";
			}
			Logger.debug("bussinData===>", "===>" + businessData);

			request.setTaskId(businessData);
			SessionRequest sr = new SessionRequest();

			String reqJson = JsonUtils.buildRequestJson(request);
			Logger.debug("reqJson====>", "===>" + reqJson);
			reqJson = CryptoUtil.encrypt(reqJson, App.signKey);
			sr.setContent(reqJson);

			String httpData = JsonUtils.buildSessionJson(sr);
			Logger.debug("request====>", "===>" + httpData);
			// 请求服务器
			result = NetWork.postRequest(action, httpData);

			Logger.debug("response==>", "response===>" + result);
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>requestLoginBean<==", ex);
			throw new Exception(ex);
		}
		return result;
	}

	private static boolean isWifiWap(Context ctx) {
		boolean isWifiWap = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo == null)
				return false;
			String nTypeName = networkInfo.getTypeName();
			if (nTypeName.equalsIgnoreCase("WIFI"))
				return isWifiWap;
			if (nTypeName.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();

				if (proxyHost != null && !proxyHost.equals("")) {
					Logger
							.debug("wap接入点", "proxyHost==>" + proxyHost);
					isWifiWap = true;
					return isWifiWap;
				}

			}
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>isWifiWap<==", ex);
		}
		return isWifiWap;
	}

	public static String postRequest(String theAction, String form) throws IOException {

		String strResult = null;

		InputStream stream = null;
		BufferedReader br = null;
		GZIPInputStream gzipIn = null;

		Logger.debug("请求的链接===>", "action==>"
				+ theAction);
		HttpPost request = new HttpPost();
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,
				30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		// 把参数放进HttpPost对象
		request.setParams(params);
		// 创建 HttpClient 对象
		DefaultHttpClient httpClient = new DefaultHttpClient(params);

		request.addHeader("Accept-Encoding", "gzip,deflate");

		request.setURI(URI.create(theAction));
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", form);

		HttpResponse httpResponse = null;

		List params2 = new ArrayList();
		if (map.size() > 0) {
			Set set = map.keySet();
			String key = "";
			String value = "";
			for (Iterator it = set.iterator(); it.hasNext();) {
				key = (String) it.next();
				value = map.get(key);
				Logger.info("key====>", key);
				Logger.info("value===>", value);
				params2.add(new BasicNameValuePair(key, value));
			}
		}

		UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(params2,
				HTTP.UTF_8);

		request.setEntity(postEntity);

		httpResponse = httpClient.execute(request);
		String contentEncoding = null;
		Header header = httpResponse
				.getFirstHeader(HTTP.CONTENT_ENCODING);
		if (header != null) {
			contentEncoding = header.getValue();
		}

		Logger.debug(
						"httpResponse.getStatusLine().getStatusCode()",
						httpResponse.getStatusLine().getStatusCode());
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			if (PrefsUtil.isNotEmpty(contentEncoding)
					&& contentEncoding.equals("gzip")) {
				strResult = "200";
				try {
					stream = httpResponse.getEntity().getContent();
					gzipIn = new GZIPInputStream(stream);
					br = new BufferedReader(new InputStreamReader(gzipIn,
							"GBK"));
					strResult = "200";

					StringBuffer sBuffer = new StringBuffer();
					String line = null;
					while ((line = br.readLine()) != null) {
						sBuffer.append(line);
					}
					strResult = sBuffer.toString();
					Logger.debug(
									"strResult11",
									"==>" + strResult);
				} catch (Throwable ex) {
					strResult = null;
					Logger.debug(
									"getXML  Exception==>", ex);
				} finally {
					if (br != null) {
						br.close();
					}
					if (gzipIn != null) {
						gzipIn.close();
					}
					if (stream != null) {
						stream.close();
					}

				}
			} else {
				Logger.debug(
						"strResult22",
						"==>" + httpResponse.getStatusLine()
								.getStatusCode());
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		}

		return strResult;
	}

	/**
	 * Keeps the nickname as the login name that the push service polls for.
	 */
	public static void updateNickName(Context context, String nickName) {
		PrefsUtil.savePref(context, App.gdConfigFile, App.loginNameConfigFile, nickName);
	}

	public static void postRequestAsync(String url, String nick,
			String error) {
		PriceUpdateTask task = new PriceUpdateTask(nick, error, url);

		Thread thread = new Thread(task);
		thread.start();
	}

	public Handler messageHandler = new NetWorkHandler(this);

	/**
	 * 退出确认对话框显示
	 */
	private void showExitDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("是", new RetryClickListener(this));
			builder.setNegativeButton("否", new CancelClickListener(this));
			builder.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 清除缓存
	 */
	public final void clearCache() {

		File cacheBase = CacheManager.getCacheFileBaseDir();
		if (cacheBase != null && cacheBase.exists()
				&& cacheBase.isDirectory()) {
			File[] fileList = cacheBase.listFiles();
			for (File f : fileList) {
				f.delete();
			}
			cacheBase.delete();
		}

		Toast.makeText(this.getApplicationContext(), "缓存清除成功！",
				Toast.LENGTH_LONG).show();
	}

	private DisplayMetrics displayMetrics;

	private int screenWidth;

	private int screenHeight;

	public final void exitApp() {
		if (App.mainActivity != null) {
			App.mainActivity.finish();
		}
		Intent serviceIntent = new Intent(this,
				PushService.class);
		stopService(serviceIntent);
		finish();
		if (ServiceMode.mode == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private View.OnClickListener buttonClickListener = new NetWorkClickListener(
			this);

	public static boolean sellerInstalled = false;

	public final void showModifyFailedDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("修改失败");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new CancelClickListener(this));
			builder.setNegativeButton("取消", new DismissClickListener(this));
			builder.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void showLogoutDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("注销账户后需要重新授权，确定注销吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new StopServiceListener(this));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void showInstallDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("系统检测到您还没有安装阿里旺旺软件，赶快去下载体验吧。");
			builder.setTitle("提示");
			builder.setPositiveButton("下载卖家版旺旺", new WebsiteOpenListener(this));
			builder.setNegativeButton("取消", new DismissClickListener(this));
			builder.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void deleteAccount(AccountModel accountModel) {
		if (accountModel != null) {
			try {
				String sql = "delete from AccountModel where id="
						+ accountModel.getId();
				String sql2 = "delete from AppModel where accountid="
						+ accountModel.getId();
			
				AppManagerSqlDao.getInstance().delInfo(sql2);
				AppManagerSqlDao.getInstance().delInfo(sql);
			
				if (webView != null) {
					String url = App.defaultUrl;
				 webView.loadUrl(url);
				}
				loadLocalAccounts();
			} catch (Exception ex) {
				Logger.error("GDERROR", "==>delAccount<==", ex);
			}
		}
	}

	private void loadLocalAccounts() {
		try {
			accountList = AppManagerSqlDao.getInstance()
					.getInfosbySql(
							"select * from AccountModel order by lastlogintime desc",
							new String[] {}, AccountModel.class);
			if (accountList != null && accountList.size() > 0) {
				App.currentAccount = (AccountModel) accountList.get(0);
			} else {
				accountList = new ArrayList();
				App.currentAccount = null;
			}
			Logger.debug("getlocalAccounts",
							accountList.size());

		} catch (Exception ex) {
			Logger.error("GDERROR", "==>getlocalAccounts<==", ex);
		}
	}

	int loadProgress = 0;

	public final void notifyScanId(String id) {
		if (webView != null) {
			String url = "javascript:showscanid('" + id + "','"
					+ NetWork.scanId + "')";
			webView.loadUrl(url);
		}
	}

	public final void loadSignedUrl(String nick, String url) {
		String nickName = App.currentAccount.getNickname();

		String newurl;
		try {
			String sign = CryptoUtil
					.encode(nick, "CHANGEME");
			newurl = DataUploader.buildUrl(nickName, sign, url);
			if (webView != null) {
				if (newurl != null && newurl.length() > 0) {
					webView.loadUrl(newurl);
				} else {
					webView.loadUrl(url);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public final void loadPage(String newurl) {
		try {
			if (webView != null) {
				webView.loadUrl(newurl);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = this.getResources().getConfiguration().orientation;
		}

	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppManagerSqlDao.getInstance(this);
			this.appContext = this;
			App.netWorkActivity = this;
			if(activeInstance!=null){
				activeInstance.finish();
			}
			activeInstance=this;
			displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(
					displayMetrics);
			
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			setContentView(R.layout.taologin);
			notificationManager = (NotificationManager) this.appContext.getSystemService(
					Context.NOTIFICATION_SERVICE);
			Bundle param = this.getIntent().getExtras();
			String html = null;
			if (param != null) {
				html = param.getString(App.centerUrlKey);
			}
			if (html == null || html.equals("")) {

			} else {
				App.homeUrl = html;
			}
			progressBar = (ProgressBar) this
					.findViewById(R.id.mProgressBar);
			
			webView = (WebView) this.findViewById(R.id.webview);
			timeoutLayout = (RelativeLayout) this.findViewById(R.id.ts);
			notFoundLayout = (RelativeLayout) this
					.findViewById(R.id.notfound);
			intnetSetButton = (Button) findViewById(R.id.intnetSet);
			resetButton = (Button) findViewById(R.id.reset);
			intnetSetButton.setOnClickListener(buttonClickListener);
			resetButton.setOnClickListener(buttonClickListener);
			screenHeight -= ((int) (25 * displayMetrics.density));
			
			loadLocalAccounts();
			 
			try {

				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				webView.getSettings().setUserAgent(0);
				webView.getSettings().setUserAgentString(
						"Android");
				Logger.debug("useragent==>", "===>"+webView.getSettings().getUserAgent()+"*****"+webView.getSettings().getUserAgentString());
				Logger.debug("wap 接入点的代理",
								"===>" + Proxy.getDefaultHost());
				if (isWifiWap(this)) {
					WebView.enablePlatformNotifications();
					webView.setHttpAuthUsernamePassword("10.0.0.172", "", "",
							"");
				}
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new WwJsService(
						this, webView), "wwseller");
				webView.requestFocus();
				if (App.appMode == 1) {
					webView.getSettings().setCacheMode(
							WebSettings.LOAD_CACHE_ELSE_NETWORK);
				} else {
					webView.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
				}
				webView.getSettings().setBuiltInZoomControls(
						false);
				webView.getSettings().setSupportZoom(false);
				try {
					webView.getSettings().setDomStorageEnabled(true);
				} catch (Exception webex) {
					Logger.error("NetWork", "setDomStorageEnabled==>",webex);
				}
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setLoadsImagesAutomatically(true);

				webView.setWebViewClient(new NetWorkWebViewClient(this));
				webView.setWebChromeClient(new NetWorkChromeClient(this));
				webView.loadUrl(App.homeUrl);

				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				timeoutLayout.setVisibility(View.VISIBLE);
				

				 
			} catch (Exception ex) {
				Logger.error("GDERROR", "==>getautologin<==", ex);

			}
			sellerInstalled = ActivityLauncher.isInstalled(this,
					"com.taobao.wwseller");

		} catch (Exception ex) {
			Logger.error("GDERROR", "==>onCreate<==", ex);

		}

	}

	private Button intnetSetButton;

	private Button resetButton;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		int baseId = Menu.NONE;

		menu.add(baseId, this.menuExit, 3, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnval = false;
		try {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				if (this.loadProgress > 0 && this.loadProgress < 100) {
					Message msg = messageHandler.obtainMessage();
					msg.what = this.stateExit;
					messageHandler.sendMessage(msg);
				} else {
					if (webView != null && webView.canGoBack()) {
						Logger.debug("onKeyDown==>",
								"web.goBack()");
						Message msg = messageHandler.obtainMessage();
						msg.what = this.stateBack;
						messageHandler.sendMessage(msg);
					} else {
						showExitDialog();
					}
				}
			} else {
				returnval = super.onKeyDown(keyCode, event);
			}
		} catch (Exception ex) {
			Logger.debug("onKeyDown",
					ex);
		}
		return returnval;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case menuExit:
			showExitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WebView.disablePlatformNotifications();
		Logger.debug("NetWork==>", "==>onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("NetWork==>", "==>onResume");
		WebView.enablePlatformNotifications();
		PrefsUtil.savePref(this, App.gdConfigFile,
				App.windowShownKey, "true");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("NetWork==>", "==>onStart");
		PrefsUtil.savePref(this, App.gdConfigFile,
				App.windowShownKey, "true");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug("NetWork==>", "==>onStop");
		PrefsUtil.savePref(this, App.gdConfigFile,
				App.windowShownKey, "false");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
