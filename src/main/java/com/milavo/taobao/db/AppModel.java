package com.milavo.taobao.db;

/**
 * A row of AppModel: the app server's URL and session key of one account.
 */
public class AppModel {

	String url;
	String sessionkey;

	public String getUrl() {
		return url;
	}

	public String getSessionkey() {
		return sessionkey;
	}
}
