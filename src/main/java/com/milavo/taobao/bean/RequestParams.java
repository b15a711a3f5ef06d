package com.milavo.taobao.bean;

import com.milavo.taobao.App;

/**
 * One request to the app server: the business data as JSON text, with the device fields that
 * Main collects into App.
 */
public class RequestParams {

	private String taskId;
	public final String deviceId = App.deviceId;
	public final String operatorName = App.operatorName;
	public final String networkType = App.networkType;
	public final String platformTag = App.platformTag;
	public final String prefValue = App.prefValue;
	public final String appVersion = App.appVersion;
	public final int screenWidth = App.screenWidth;
	public final int screenHeight = App.screenHeight;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
