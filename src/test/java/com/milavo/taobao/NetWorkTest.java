/*
 * Covers NetWork, the main web screen: the first URL it loads, the error and timeout layouts,
 * back-key handling, the exit menu, JavaScript alerts, and WebViewToolbar, a second screen opened
 * with a URL bundle. Tests reach the WebView, its clients and its layouts through fields on the
 * activity and through Robolectric shadows, and idle the main looper after any step that posts
 * work.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.milavo.mjzl.R;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.WwJsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest extends AppFixture {

	private NetWork open() {
		return Robolectric.buildActivity(NetWork.class).setup().get();
	}

	private void back(NetWork netWork) {
		// The back key is sent straight to onKeyDown, and the main looper is idled so any posted
		// dialog or load has happened before the assertions.
		netWork.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheHomeUrlWithTheBridgeAndShowsThePage() {
		ActivityController<NetWork> controller = Robolectric.buildActivity(NetWork.class).setup();
		NetWork netWork = controller.get();
		assertEquals(App.homeUrl, shadowOf(netWork.webView).getLastLoadedUrl());
		assertTrue(shadowOf(netWork.webView).getJavascriptInterface("wwseller") instanceof WwJsService);
		// The window-shown preference is "true" while the screen is started and becomes "false"
		// after pause and stop.
		assertEquals("true", PrefsUtil.getPref(netWork, App.gdConfigFile, App.windowShownKey));
		// Progress 100 means the load is finished, so the WebView is shown and the timeout layout
		// hidden.
		shadowOf(netWork.webView).getWebChromeClient().onProgressChanged(netWork.webView, 100);
		assertEquals(View.VISIBLE, netWork.webView.getVisibility());
		assertEquals(View.GONE, netWork.timeoutLayout.getVisibility());
		controller.pause().stop();
		assertEquals("false", PrefsUtil.getPref(netWork, App.gdConfigFile, App.windowShownKey));
	}

	@Test
	public void centerUrlExtraReplacesTheHomeUrl() {
		Intent intent = new Intent().putExtra(App.centerUrlKey, server.base + "/c/indexs?center=1");
		NetWork netWork = Robolectric.buildActivity(NetWork.class, intent).setup().get();
		assertEquals(server.base + "/c/indexs?center=1", shadowOf(netWork.webView).getLastLoadedUrl());
	}

	@Test
	public void loadErrorShowsErrorPageWhoseButtonsRetryAndOpenSettings() {
		NetWork netWork = open();
		WebView webView = netWork.webView;
		// Error code -2 and the home URL stand for a failed page load; the error layout replaces
		// the WebView.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", App.homeUrl);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, netWork.notFoundLayout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		netWork.findViewById(R.id.reset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals(View.VISIBLE, netWork.progressBar.getVisibility());
		netWork.findViewById(R.id.intnetSet).performClick();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(netWork).getNextStartedActivity().getAction());
	}

	@Test
	public void backKeyStopsALoadThenGoesBackThenAsksToExit() {
		NetWork netWork = open();
		// While a load is under way (progress below 100), back stops the load and hides the
		// progress bar; it neither navigates nor asks to exit.
		netWork.loadProgress = 50;
		back(netWork);
		assertEquals(View.GONE, netWork.progressBar.getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		netWork.loadProgress = 100;
		shadowOf(netWork.webView).setCanGoBack(true);
		back(netWork);
		assertEquals(1, shadowOf(netWork.webView).getGoBackInvocations());
		// A stored back URL wins over WebView history: it is loaded with an rndtst parameter
		// appended, and goBack is not called a second time.
		App.sessionParams.put("backurl", server.base + "/c/indexs?page=list");
		back(netWork);
		assertTrue(shadowOf(netWork.webView).getLastLoadedUrl().startsWith(server.base + "/c/indexs?page=list&rndtst="));
		assertEquals(1, shadowOf(netWork.webView).getGoBackInvocations());

		shadowOf(netWork.webView).setCanGoBack(false);
		// With no history and no load running, back asks whether to exit.
		back(netWork);
		assertEquals("是否退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void exitMenuDialogStopsThePushServiceAndEndsTheProcess() {
		NetWork netWork = open();
		// Menu item 3 opens the exit dialog. Confirming it finishes the activity, stops
		// PushService and kills the process.
		netWork.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(netWork.isFinishing());
		assertEquals(PushService.class.getName(), shadowOf(netWork).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void jsAlertShowsADialogThatConfirms() {
		NetWork netWork = open();
		android.webkit.JsResult result = new android.webkit.JsResult(null) { };
		// Returning true shows the page alert was handled by the app's own dialog.
		assertTrue(shadowOf(netWork.webView).getWebChromeClient().onJsAlert(netWork.webView, "u", "saved", result));
		assertEquals("saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void toolbarPageLoadsItsUrlShowsTheTitleAndCloses() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("url", server.base + "/c/indexs?item=7");
		bundle.putString("hosturl", server.base + "/c/indexs");
		WebViewToolbar toolbar = Robolectric.buildActivity(WebViewToolbar.class,
				new Intent().putExtra("msgBund", bundle)).setup().get();
		// The toolbar loads its URL asynchronously, so the test waits for it.
		assertTrue(host.StartApp.await(() -> (server.base + "/c/indexs?item=7").equals(shadowOf(toolbar.webView).getLastLoadedUrl())));
		shadowOf(toolbar.webView).getWebChromeClient().onReceivedTitle(toolbar.webView, "商品");
		assertEquals("商品", ((android.widget.TextView) toolbar.findViewById(R.id.webview_title)).getText().toString());
		boolean[] confirmed = { false };
		// The callback records the result when the alert's OK confirms it, so confirmed[0] turns
		// true only if the dialog confirmed the JsResult.
		android.webkit.JsResult alert = new android.webkit.JsResult(r -> confirmed[0] = r.getResult());
		assertTrue(shadowOf(toolbar.webView).getWebChromeClient().onJsAlert(toolbar.webView, "u", "saved", alert));
		assertTrue(confirmed[0]);
		toolbar.findViewById(R.id.closewebviewtoolbard).performClick();
		assertTrue(toolbar.isFinishing());
		// The toolbar screen has the same exit item 3 as NetWork, which also stops PushService.
		toolbar.onOptionsItemSelected(new RoboMenuItem(3));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushService.class.getName(), shadowOf(toolbar).getNextStoppedService().getComponent().getClassName());
	}
}
