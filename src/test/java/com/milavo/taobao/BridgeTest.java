/*
 * Drives the JavaScript bridge object that NetWork registers on its WebView as "wwseller", calling
 * it the way page script would and checking the URL loaded afterwards, dialogs, toasts, statics,
 * the account database and stopped services. Bridge calls post work to the main looper, so the
 * helpers idle that looper before they read the WebView or the latest dialog.
 */
package com.milavo.taobao;

import static host.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.milavo.taobao.crypto.CryptoUtil;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.db.AppModel;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.WwJsService;
import com.zxing.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppFixture {

	private NetWork netWork;
	private WwJsService bridge;

	@Before
	public void openWebScreen() {
		netWork = Robolectric.buildActivity(NetWork.class).setup().get();
		// The bridge is taken from the WebView's registered JavaScript interfaces, not
		// constructed, so the tests exercise the same instance the page would.
		bridge = (WwJsService) shadowOf(netWork.webView).getJavascriptInterface("wwseller");
	}

	private String lastUrl() {
		// Runs the posted work first; without this, getLastLoadedUrl would still return the
		// earlier URL.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(netWork.webView).getLastLoadedUrl();
	}

	private CharSequence lastDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void savedAccountBecomesCurrentAndPolledForUntilLoggedOut() throws Exception {
		// Saving an account makes it current and writes its nick to the login-name preference.
		bridge.saveAccount("seller1", server.base + "/c/signalasync", "sk1");
		assertEquals("seller1", App.currentAccount.getNickname());
		assertEquals("seller1", PrefsUtil.getPref(netWork, App.gdConfigFile, App.loginNameConfigFile));
		// Message 6 asks for confirmation before logout. Confirming loads defaultUrl, clears the
		// current account, empties the AppModel table and stops PushService.
		bridge.sendMessage(6, null);
		assertEquals("注销账户后需要重新授权，确定注销吗？", lastDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(App.defaultUrl, lastUrl());
		assertNull(App.currentAccount);
		assertNull(AppManagerSqlDao.getInstance().getInfobySql("select * from AppModel", new String[0], AppModel.class));
		assertEquals(PushService.class.getName(), shadowOf(netWork).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void loginLoadsTheUrlThatTheServerAnswers() {
		bridge.login(server.base + "/c/signalasync", "seller2");
		assertEquals(server.base + "/c/indexs?nick=seller2", lastUrl());
	}

	@Test
	public void handlerMessagesShowToastDialogsAndUrls() {
		// Message codes as exercised here: 0 shows the text as a toast, 8 loads the given URL, 11
		// shows a failure dialog, 9 shows the progress dialog and 10 hides it.
		bridge.sendMessage(0, "已保存");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		bridge.sendMessage(8, server.base + "/c/indexs?page=2");
		assertEquals(server.base + "/c/indexs?page=2", lastUrl());
		bridge.sendMessage(11, null);
		assertEquals("修改失败", lastDialog());
		bridge.sendMessage(9, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(netWork.progressDialog.isShowing());
		bridge.sendMessage(10, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!netWork.progressDialog.isShowing());
		// setBackUrl stores the URL under "backurl" in sessionParams, where NetWork's back-key
		// handling reads it.
		bridge.setBackUrl("back");
		assertEquals("back", App.sessionParams.get("backurl"));
	}

	@Test
	public void pageLoadsPlainAndSignedUrls() throws Exception {
		bridge.saveAccount("seller3", "u", "sk");
		bridge.loadPage(server.base + "/c/indexs?p=1");
		assertEquals(server.base + "/c/indexs?p=1", lastUrl());
		bridge.loadSignedUrl("seller3", server.base + "/c/indexs");
		// A signed URL adds the nick and a sign parameter computed by CryptoUtil.encode from the
		// nick and a fixed key.
		assertEquals(server.base + "/c/indexs?nick=seller3&sign=" + CryptoUtil.encode("seller3", "CHANGEME"), lastUrl());
		bridge.clearCache();
		assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sellerAppMissingOffersTheDownload() {
		// With no seller app installed (sellerInstalled is false after the fixture), openSeller
		// offers a download dialog, and confirming it opens a market details URL.
		bridge.openSeller();
		assertEquals("系统检测到您还没有安装阿里旺旺软件，赶快去下载体验吧。", lastDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.taobao.wwseller", shadowOf(netWork).getNextStartedActivity().getDataString());
	}

	@Test
	public void scanAndToolbarOpenTheirScreens() {
		// scan stores the id in NetWork.scanId, which the scanner later passes back to the page
		// together with the decoded text.
		bridge.scan("item9");
		assertEquals("item9", NetWork.scanId);
		assertEquals(CaptureActivity.class.getName(), shadowOf(netWork).getNextStartedActivity().getComponent().getClassName());
		bridge.openToolbar("http://page", "http://host");
		Intent toolbar = shadowOf(netWork).getNextStartedActivity();
		assertEquals(WebViewToolbar.class.getName(), toolbar.getComponent().getClassName());
		assertEquals("http://page", toolbar.getBundleExtra("msgBund").getString("url"));
	}

	@Test
	public void errorReportReachesTheServer() throws Exception {
		bridge.reportError("seller4", "bad price");
		// The report arrives at the server asynchronously, so the test waits for the server's
		// error list to fill before reading it; the nick is sent as field "l".
		assertTrue(await(() -> !server.errors.isEmpty()));
		JSONObject report = server.errors.get(0);
		assertEquals("seller4", report.getString("l"));
		assertEquals("bad price", report.getString("error"));
	}
}
