/*
 * Sends a nickname and web id to an app server as an encrypted request, and builds URLs that carry
 * a nickname and sign.
 */
package com.milavo.taobao.utils;

import android.net.Uri;

import com.milavo.taobao.App;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.bean.RequestParams;
import com.milavo.taobao.bean.SessionRequest;
import com.milavo.taobao.crypto.CryptoUtil;

import org.json.JSONObject;

public final class DataUploader {

	/**
	 * Sends the nickname and web id to url; returns the url that the server answers, or null.
	 */
	public static String upload(String nick, String webid, String url) {
		try {
			RequestParams request = new RequestParams();
			// The task id is itself JSON, for example {"l":"nick","webid":"w1"}, nested as a
			// string inside the request JSON.
			request.setTaskId(new JSONObject().put("l", nick).put("webid", webid).toString());
			SessionRequest sr = new SessionRequest();
			// The whole request JSON is AES-encrypted with App.signKey and then sent as the
			// content field.
			sr.setContent(CryptoUtil.encrypt(JsonUtils.buildRequestJson(request), App.signKey));
			String response = NetWork.postRequest(url, JsonUtils.buildSessionJson(sr));
			if (response != null && response.length() > 0) {
				// Index 1 is the answer's url field; it is null when the answer has no url.
				return JsonUtils.parseAuthResponse(response)[1];
			}
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>upload<==", ex);
		}
		return null;
	}

	/**
	 * Adds nick and sign as encoded query parameters and keeps any parameters the url already has.
	 */
	public static String buildUrl(String nick, String sign, String url) {
		return Uri.parse(url).buildUpon().appendQueryParameter("nick", nick)
				.appendQueryParameter("sign", sign).build().toString();
	}
}
