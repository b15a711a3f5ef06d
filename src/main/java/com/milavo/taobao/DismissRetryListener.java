/*
 * Dialog button listener that first closes its dialog and then has the given toolbar exit the app.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class DismissRetryListener implements DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	DismissRetryListener(WebViewToolbar wvt) {
		toolbar = wvt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		toolbar.exitApp();
	}
}
