package com.milavo.taobao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server's answer; its fields are kept under the names that the answer uses.
 */
public class PushResponse {

	private final JSONObject data = new JSONObject();

	private void put(String name, String value) {
		try {
			data.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setSesPrivate(String v) { put("sesprivate", v); }
	public void setBussinessData(String v) { put("bussinessData", v); }
	public void setSessionId(String v) { put("sessionid", v); }
	public void setResultFlag(String v) { put("resultFlag", v); }
	public void setResultExceptionfInfo(String v) { put("resultExceptionfInfo", v); }
	public void setKey(String v) { put("key", v); }
	public void setDateType(String v) { put("dateType", v); }
	public void setClientId(String v) { put("clientid", v); }
	public void setCmd(String v) { put("cmd", v); }
	public void setExt(String v) { put("ext", v); }
	public void setSns(String v) { put("sns", v); }
	public void setNotify(String v) { put("notify", v); }
	public void setAd(String v) { put("ad", v); }

	/** The answer as one JSON text; empty when it carries no business data. */
	public String toDataString() {
		String bussinessData = data.optString("bussinessData");
		return bussinessData.length() == 0 ? "" : data.toString();
	}
}
