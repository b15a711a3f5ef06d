package com.milavo.taobao.bean;

/**
 * The form sent to the app server: the encrypted request.
 */
public class SessionRequest {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
