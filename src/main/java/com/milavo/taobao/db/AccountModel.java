package com.milavo.taobao.db;

/**
 * A row of AccountModel: one seller account that has authorized the app.
 */
public class AccountModel {

	int id;
	String nickname;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}
}
