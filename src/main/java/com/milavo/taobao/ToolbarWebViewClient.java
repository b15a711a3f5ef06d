/*
 * WebView client that mirrors page loading on the toolbar's progress bar, showing it when a page
 * starts and hiding it when a page finishes. On a load error it logs the error code and
 * description and sets the toolbar's receivedError flag.
 */
package com.milavo.taobao;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavo.taobao.utils.Logger;

final class ToolbarWebViewClient extends WebViewClient {

	final WebViewToolbar toolbar;

	ToolbarWebViewClient(WebViewToolbar wvt) {
		super();
		toolbar = wvt;
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		toolbar.progressBar.setVisibility(View.VISIBLE);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		toolbar.progressBar.setVisibility(View.GONE);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.debug("onReceivedError", "errorCode==>" + errorCode + "==description===>" + description);
		// Only the flag is set here; the page and progress bar are left as they are.
		toolbar.receivedError = true;
	}
}
