/*
 * Dialog button listener that closes the dialog and opens the store details page of the seller
 * package through an ACTION_VIEW intent.
 */
package com.milavo.taobao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class WebsiteOpenListener implements DialogInterface.OnClickListener {

	final NetWork activity;

	WebsiteOpenListener(NetWork netWork) {
		activity = netWork;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.taobao.wwseller")));
	}
}
