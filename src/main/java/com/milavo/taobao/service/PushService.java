package com.milavo.taobao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.milavo.mjzl.R;
import com.milavo.taobao.App;
import com.milavo.taobao.RegisterReceiver;
import com.milavo.taobao.bean.AppInfo;
import com.milavo.taobao.bean.ProjectBean;
import com.milavo.taobao.bean.PushResponse;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.Logger;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.SoundManager;
import com.milavo.taobao.utils.StringEncoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	public static int requestCount = 0;

	public static String loginName = "";

	PushBinder binder = new PushBinder(this);

	Context appContext = null;

	// 获取推送内容
	public static ProjectBean requestPush() throws JSONException {
		// Only null stops the request; the default empty login name is still sent.
		if (loginName == null) {
			// 未登录
			return null;
		}
		AppInfo appInfo = new AppInfo();
		String json = new JSONObject().put("loginname", loginName).toString();
		Logger.log("notify===>", "===>" + json);
		// The login name travels as encoded JSON inside the nickname field.
		appInfo.setNickname(StringEncoder.encode(json));
		String resultStr = postRequest(App.pushUrl, appInfo);
		Logger.log("push 求请返回的数据====>", "===>" + resultStr);
		if (resultStr == null) {
			return null;
		}
		PushResponse projInfo = new PushResponse();
		JSONObject objs = new JSONObject(resultStr);
		String resultFlag = null;
		if (objs.has("resultFlag")) {
			resultFlag = objs.getString("resultFlag");
		}
		String resultExceptionfInfo = "";
		if (objs.has("resultExceptionfInfo")) {
			resultExceptionfInfo = objs.getString("resultExceptionfInfo");
		}
		String key = null;
		if (objs.has("key")) {
			key = objs.getString("key");
		}
		String dateType = null;
		if (objs.has("dateType")) {
			dateType = objs.getString("dateType");
		}

		String bussinessData = null;
		if (objs.has("bussinessData")) {
			bussinessData = objs.getString("bussinessData");
		}
		String sessionid = null;
		if (objs.has("sessionid")) {
			sessionid = objs.getString("sessionid");
		}
		String clientid = null;
		if (objs.has("clientid")) {
			clientid = objs.getString("clientid");
		}
		String sesPrivate = null;
		if (objs.has("sesprivate")) {
			sesPrivate = objs.getString("sesprivate");
		}
		String cmd = null;
		if (objs.has("cmd")) {
			cmd = objs.getString("cmd");
		}
		String ext = null;
		if (objs.has("ext")) {
			ext = objs.getString("ext");
		}
		String sns = null;
		if (objs.has("sns")) {
			sns = objs.getString("sns");
		}
		String ad = null;
		if (objs.has("ad")) {
			ad = objs.getString("ad");
		}
		Logger.log("ad=================>", ad + "xxoo");
		String notify = null;
		if (objs.has("notify")) {
			notify = objs.getString("notify");
		}
		// An empty sesprivate leaves the bean's existing value untouched.
		if (PrefsUtil.isNotEmpty(sesPrivate)) {
			projInfo.setSesPrivate(sesPrivate);
		}
		projInfo.setBussinessData(bussinessData);
		projInfo.setSessionId(sessionid);
		projInfo.setResultFlag(resultFlag);
		projInfo.setResultExceptionfInfo(resultExceptionfInfo);
		projInfo.setKey(key);
		projInfo.setDateType(dateType);
		projInfo.setClientId(clientid);
		projInfo.setCmd(cmd);
		projInfo.setExt(ext);
		projInfo.setSns(sns);
		projInfo.setNotify(notify);
		projInfo.setAd(ad);
		json = projInfo.toDataString();
		// An empty data string yields null, the same as a failed request.
		if (!PrefsUtil.isNotEmpty(json)) {
			return null;
		}
		return JsonUtils.parseProjectInfo(json);
	}

	/**
	 * post请求
	 * 
	 * @param action 请求地址
	 * @param appInfo 请求参数
	 * @return 响应内容，失败返回null
	 */
	private static String postRequest(String action, AppInfo appInfo) {
		String result = null;
		HttpURLConnection con = null;
		try {
			Logger.log("请求的链接===>", "action==>" + action);
			con = (HttpURLConnection) new URL(action).openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setUseCaches(false);
			con.connect();
			String jsonStr = JsonUtils.buildNotifyJson(appInfo);
			// The body is a single form field, content, holding the URL-encoded JSON.
			String paramStr = "content=" + URLEncoder.encode(jsonStr, "utf-8");
			DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
			outStream.write(paramStr.getBytes("utf-8"));
			outStream.flush();
			outStream.close();

			BufferedReader inReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = inReader.readLine()) != null) {
				sb.append(line);
			}
			inReader.close();
			result = sb.toString();
		} catch (Throwable e) {
			Logger.log(e.getMessage(), e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	/**
	 * 显示通知
	 * 
	 * @param projInfo
	 */
	public final void showNotification(ProjectBean projInfo) {
		// 不要通知
		if (projInfo == null || projInfo.getNotifyCount() == null || projInfo.getNotifyCount() <= 0) {
			return;
		}

		NotificationManager notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.sicon, projInfo.getContent(), System.currentTimeMillis());
		// 是否播放声音
		String sound = PrefsUtil.getPref(appContext, App.gdConfigFile, App.soundsConfigFile);
		// A missing or empty preference counts as ON; any value other than "ON" turns sound off.
		if (sound == null || sound.equals("")) {
			sound = "ON";
		}

		// 是否震动
		String shocks = PrefsUtil.getPref(appContext, App.gdConfigFile, App.shocksConfigFile);
		if (shocks == null || shocks.equals("")) {
			shocks = "ON";
		}

		// This assignment replaces all flags; later flags must be OR-ed in after it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;// 闪灯

		Logger.log("shocks==>", "===>" + shocks);
		if (shocks.equals("ON")) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动设置
		}

		// 点击后发送刷新广播
		Intent notificationIntent = new Intent(appContext, RegisterReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString(App.requestUrlKey, projInfo.getProjectId());
		bundle.putString(App.centerUrlKey, projInfo.getProjectName());
		notificationIntent.putExtras(bundle);
		notificationIntent.setAction("ACTION_REFRESH_PAGE");
		// The random code, from 0 to 99999, is both the PendingIntent request code and the
		// notification id. Each push therefore gets its own notification and intent extras. A
		// repeated code replaces the earlier notification, and FLAG_CANCEL_CURRENT drops its old
		// intent.
		int requestCode = new Random().nextInt(100000);
		PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, requestCode, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 通知栏点击后消失
		notification.setLatestEventInfo(appContext, projInfo.getTitle(), projInfo.getContent(), contentIntent);

		Logger.log("sounds==>", "===>" + sound);
		if (sound.equals("ON")) {
			SoundManager.play(appContext);// 播放提示音
		}
		notificationManager.notify(requestCode, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// requestCount is static, so it counts every start since the process began, not per
		// service instance.
		Logger.log("ServiceStart===============>", "num==>" + requestCount++ + "loginname==>" + loginName);
		// PushTask reads appContext, so it must be set before the thread starts.
		appContext = getApplicationContext();
		try {
			// Each start spawns a new thread, keeping the network request off the main thread.
			new Thread(new PushTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

}
