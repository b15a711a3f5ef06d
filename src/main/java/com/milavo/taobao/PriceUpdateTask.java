package com.milavo.taobao;

import com.milavo.taobao.bean.RequestParams;
import com.milavo.taobao.bean.SessionRequest;
import com.milavo.taobao.crypto.CryptoUtil;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.Logger;

import org.json.JSONObject;

final class PriceUpdateTask implements Runnable 
{
	PriceUpdateTask(String nick, String error, String requestUrl)
	{
		this.nick = nick;
		this.errorMessage = error;
		this.requestUrl = requestUrl;
	}
	
	public final void run() {
		try {
			RequestParams requestParams = new RequestParams();
			String bizdata = "{\"l\":" + JSONObject.quote(nick) + "}";
			if (errorMessage != null && !errorMessage.equals(""))
				bizdata = "{\"l\":" + JSONObject.quote(nick) + ",\"error\":" + JSONObject.quote(errorMessage) + "}";
			Logger.debug("bussiesedata===>", "===>" + bizdata);
			requestParams.setTaskId(bizdata);
			SessionRequest request = new SessionRequest();
			String reqJson = JsonUtils.buildRequestJson(requestParams);
			Logger.debug("reqJson====>", "===>" + reqJson);
			request.setContent(CryptoUtil.encrypt(reqJson, App.signKey));
			String jsonStr = JsonUtils.buildSessionJson(request);
			Logger.debug("request====>", "===>"+ jsonStr);
			String response = NetWork.postRequest(requestUrl, jsonStr);
			Logger.debug("response==>", "response===>" + response);
		} catch (Exception ex) {
			Logger.error("GDERROR", "==>requestUpdatePrice<==", ex);
		}
	}

	private final String nick;
	private final String errorMessage;
	private final String requestUrl;
}
