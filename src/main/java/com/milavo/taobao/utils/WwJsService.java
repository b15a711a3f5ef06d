/*
 * Page script calls these JavascriptInterface methods on a WebView background thread, not the UI
 * thread. Calls that touch NetWork's views are posted with runOnUiThread. The rest work directly
 * on static state, the database or startActivity. netWork() picks the host activity when it is a
 * NetWork and otherwise falls back to NetWork.activeInstance.
 */
package com.milavo.taobao.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.milavo.taobao.App;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.WebViewToolbar;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.zxing.CaptureActivity;

/**
 * The page's bridge, registered as "wwseller": the native actions that only the page asks for.
 */
public class WwJsService {

	final Activity activity;
	final WebView webView;

	public WwJsService(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Callers need a NetWork here: when the host is not one, NetWork.activeInstance must be set.
	 */
	private NetWork netWork() {
		return activity instanceof NetWork ? (NetWork) activity : NetWork.activeInstance;
	}

	/** Keeps the account that the page has authorized as the current one, and polls for it. */
	@JavascriptInterface
	public void saveAccount(String nick, String url, String sessionKey) throws Exception {
		// Saving marks this account as the newest login, so the query below, ordered by
		// lastlogintime descending, returns it.
		AppManagerSqlDao.getInstance(activity).saveAccount(nick, url, sessionKey);
		App.currentAccount = (AccountModel) AppManagerSqlDao.getInstance().getInfobySql(
				"select * from AccountModel order by lastlogintime desc", new String[0], AccountModel.class);
		// run is called directly, so the sync runs on this calling thread.
		new NickNameSyncTask(this).run();
	}

	@JavascriptInterface
	public void login(String action, String nick) {
		// A null URL from the login request sends nothing; otherwise message 8 hands the URL to
		// NetWork.
		String url = NetWork.requestLogin(action, nick);
		if (url != null) {
			sendMessage(8, url);
		}
	}

	/** A message for NetWork's handler: 0 toast, 6 logout, 8 load a URL, 9/10 loading dialog, 11 modify failed. */
	@JavascriptInterface
	public void sendMessage(int what, String obj) {
		// obj travels as the message object, so the handler receives the string as given.
		netWork().messageHandler.obtainMessage(what, obj).sendToTarget();
	}

	@JavascriptInterface
	public void setBackUrl(String url) {
		App.sessionParams.put("backurl", url);
	}

	@JavascriptInterface
	public void loadPage(String url) {
		final NetWork netWork = netWork();
		// WebView work has to run on the UI thread, so the load is posted there.
		netWork.runOnUiThread(() -> netWork.loadPage(url));
	}

	@JavascriptInterface
	public void loadSignedUrl(String nick, String url) {
		final NetWork netWork = netWork();
		netWork.runOnUiThread(() -> netWork.loadSignedUrl(nick, url));
	}

	@JavascriptInterface
	public void clearCache() {
		final NetWork netWork = netWork();
		netWork.runOnUiThread(() -> netWork.clearCache());
	}

	@JavascriptInterface
	public void openSeller() {
		if (NetWork.sellerInstalled) {
			ActivityLauncher.launch(activity, "com.taobao.wwseller");
		} else {
			final NetWork netWork = netWork();
			// When the seller app is absent, the install dialog is shown instead.
			netWork.runOnUiThread(() -> netWork.showInstallDialog());
		}
	}

	@JavascriptInterface
	public void scan(String id) {
		// The id is stored statically before the scanner starts; the scanner later hands its text
		// to NetWork.activeInstance.notifyScanId.
		NetWork.scanId = id;
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}

	@JavascriptInterface
	public void openToolbar(String url, String hostUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("hosturl", hostUrl);
		// Both values travel in one bundle under the msgBund extra.
		activity.startActivity(new Intent(activity, WebViewToolbar.class).putExtra("msgBund", bundle));
	}

	@JavascriptInterface
	public void reportError(String nick, String error) {
		// The report goes to App.editErrorUrl through NetWork's asynchronous post.
		NetWork.postRequestAsync(App.editErrorUrl, nick, error);
	}
}
