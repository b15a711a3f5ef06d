/*
 * Thin wrappers over android.util.Log at the debug, info and error levels.
 */
package com.milavo.taobao.utils;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log.
 */
public final class Logger {

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Both tag and message go through String.valueOf, so null arguments are logged as the text
	 * null.
	 */
	public static void log(String tag, Object msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
