package com.milavo.taobao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push: the count of waiting notices and, after init(), the notice unpacked from the
 * business data.
 */
public class ProjectBean {

	private final Integer notifyCount;
	private final String bussinessData;
	private String title;
	private String content;
	private String projectId;
	private String projectName;
	private String serverUrl;

	public ProjectBean(Integer notifyCount, String bussinessData) {
		this.notifyCount = notifyCount;
		this.bussinessData = bussinessData;
	}

	public void init() {
		try {
			JSONObject data = new JSONObject(bussinessData);
			title = data.optString("title");
			content = data.optString("content");
			projectId = data.optString("requesturl");
			projectName = data.optString("centerurl");
			serverUrl = data.optString("serverurl");
		} catch (JSONException e) {
			// data that is no JSON carries no notice
		}
	}

	public Integer getNotifyCount() { return notifyCount; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getProjectId() { return projectId; }
	public String getProjectName() { return projectName; }
	public String getServerUrl() { return serverUrl; }
}
