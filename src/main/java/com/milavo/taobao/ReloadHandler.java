/*
 * Handler built with the no-argument constructor, so it runs messages on the looper of the thread
 * that creates it and applies toolbar view changes there.
 */
package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ReloadHandler extends Handler {

	/** Loads the toolbar's page; 404 hides the page after a load error. */
	static final int loadPage = 1;

	final WebViewToolbar toolbar;

	ReloadHandler(WebViewToolbar wvt) {
		super();
		toolbar = wvt;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message codes other than loadPage and 404 are ignored.
		switch (msg.what) {
		case loadPage:
			toolbar.webView.loadUrl(toolbar.pageUrl);
			toolbar.progressBar.setVisibility(View.VISIBLE);
			break;
		case 404:
			toolbar.webView.setVisibility(View.GONE);
			toolbar.progressBar.setVisibility(View.GONE);
			break;
		}
	}
}
