/*
 * Dialog button listener that closes the dialog it is attached to and does nothing else.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	DismissListener(WebViewToolbar wvt) {
		toolbar = wvt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
