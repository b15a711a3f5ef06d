/*
 * View click listener that finishes the given toolbar activity when the view is tapped.
 */
package com.milavo.taobao;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final WebViewToolbar toolbar;

	FinishClickListener(WebViewToolbar wvt) {
		toolbar = wvt;
	}

	@Override
	public final void onClick(View v) {
		toolbar.finish();
	}
}
