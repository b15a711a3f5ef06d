package com.milavo.taobao.bean;

/**
 * The push poll: the encoded login name.
 */
public class AppInfo {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
