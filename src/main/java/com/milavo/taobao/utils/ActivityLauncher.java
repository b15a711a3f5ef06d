/*
 * Checks whether a package is installed and starts its launcher activity.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ActivityLauncher {

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// An installed package returns its info; a missing one throws NameNotFoundException,
			// which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the installed package's launcher activity. */
	public static void launch(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package without a launcher activity gives a null intent, and nothing is started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
