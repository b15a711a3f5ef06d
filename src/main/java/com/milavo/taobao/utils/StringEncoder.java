package com.milavo.taobao.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public final class StringEncoder {

	/** The text's UTF-8 bytes as Base64. */
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(Charset.forName("utf-8")), Base64.NO_WRAP);
	}
}
