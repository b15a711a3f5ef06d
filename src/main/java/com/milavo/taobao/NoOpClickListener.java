/*
 * View click listener whose onClick does nothing when the view is tapped.
 */
package com.milavo.taobao;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final WebViewToolbar toolbar;

	NoOpClickListener(WebViewToolbar wvt) {
		toolbar = wvt;
	}

	@Override
	public final void onClick(View v) {
	}
}
