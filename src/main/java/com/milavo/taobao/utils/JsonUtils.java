/*
 * Builds and reads the JSON texts that are exchanged with the app server and the push server.
 */
package com.milavo.taobao.utils;

import com.milavo.taobao.bean.AppInfo;
import com.milavo.taobao.bean.ProjectBean;
import com.milavo.taobao.bean.RequestParams;
import com.milavo.taobao.bean.SessionRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static String buildRequestJson(RequestParams rp) throws JSONException {
		// Keys differ from the field names: deviceId goes under imei, prefValue under uid, and the
		// screen size goes under width and height as numbers.
		return new JSONObject().put("taskid", rp.getTaskId())
				.put("imei", rp.deviceId).put("operator", rp.operatorName)
				.put("nettype", rp.networkType).put("platform", rp.platformTag)
				.put("uid", rp.prefValue).put("version", rp.appVersion)
				.put("width", rp.screenWidth).put("height", rp.screenHeight).toString();
	}

	public static String buildSessionJson(SessionRequest sr) throws JSONException {
		return new JSONObject().put("content", sr.getContent()).toString();
	}

	public static String buildNotifyJson(AppInfo appInfo) throws JSONException {
		return new JSONObject().put("nickname", appInfo.getNickname()).toString();
	}

	/**
	 * The app server's answer as { result flag, url, webid, authlogin }; a missing field is null.
	 */
	public static String[] parseAuthResponse(String response) throws JSONException {
		// Throws JSONException when the answer is not a JSON object.
		JSONObject obj = new JSONObject(response);
		String[] result = new String[4];
		String[] names = { "resultFlag", "url", "webid", "authlogin" };
		for (int i = 0; i < names.length; i++) {
			if (obj.has(names[i])) {
				// Each field keeps its position, so a reply carrying only url gives { null, url,
				// null, null }.
				result[i] = obj.getString(names[i]);
			}
		}
		return result;
	}

	public static ProjectBean parseProjectInfo(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// A missing notify gives a count of 0 and a missing bussinessData an empty string;
		// ProjectBean.init must run before its notice fields are read.
		return new ProjectBean(obj.optInt("notify", 0), obj.optString("bussinessData"));
	}
}
