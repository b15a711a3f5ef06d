/*
 * Background thread that only posts a loadPage message to the toolbar's handler, so the page loads
 * on the handler's thread.
 */
package com.milavo.taobao;

final class PageLoadThread extends Thread {

	final WebViewToolbar toolbar;

	PageLoadThread(WebViewToolbar wvt) {
		super();
		toolbar = wvt;
	}

	@Override
	public final void run() {
		toolbar.handler.sendEmptyMessage(ReloadHandler.loadPage);
	}
}
