/*
 * Reacts to connectivity broadcasts by driving NetworkClient reconnects. After dropping the first
 * broadcast each instance receives, a lost-connectivity event reports an outage. Otherwise the
 * current network is classed as Wi-Fi (0) or mobile (1) and compared with the static preNet from
 * the previous event. That comparison chooses between a reconnect, which also bumps the static
 * reconnectTimes, and a ReloginThread. Because preNet is static, the comparison spans receiver
 * instances.
 */
package com.milavo.taobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.milavo.taobao.utils.Logger;

import network.client.core.connection.NetworkClient;

/**
 * 
 * 网络状态变化接收器
 * 
 * 
 */
public class NetCheckReceiver extends BroadcastReceiver {
	/** 初始值 */
	public final int initialValue;
	/** 连接值 */
	public final int connectedValue;

	/** 是否允许 */
	public boolean enabled;

	/** 实例 */
	public static NetCheckReceiver instance;

	/** 前网路值 */
	public static int preNet = 1;

	/** 无网络 */
	public static int noNetwork = 0;

	/**
	 * Incremented by each of the three reconnect branches below and never reset in this class.
	 */
	public static int reconnectTimes = 0;
	
	/**
	 * Per instance, so every new receiver drops its first broadcast, such as the sticky
	 * connectivity broadcast a dynamically registered receiver gets at once.
	 */
	private boolean skipFirstEvent = true;
	
	/**
	 * initialValue 0 stands for Wi-Fi and connectedValue 1 for mobile whenever they are compared
	 * with preNet.
	 */
	public NetCheckReceiver() {
		this.initialValue = 0;
		this.connectedValue = 1;

		this.enabled = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			//忽略第一次收到的事件
			Logger.debug("onReceive==>", "==>"+intent.getAction());
			if(skipFirstEvent){
				skipFirstEvent = false;
				return;
			}
			Logger.debug("action==>", "==>" + intent.getAction());
			// Other actions are only logged; a null action throws here and ends in the catch
			// below.
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				Logger.debug("net==>", intent.getAction());
				//获取网络状态(断网状态)
				boolean isBreak = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				Logger.debug("net==>isBreak", "===>" + isBreak);
				// EXTRA_NO_CONNECTIVITY true means no network at all, so the client is told of the
				// outage instead of reconnecting.
				if (isBreak) {//不可用
					Logger.debug("stopNetWork", isBreak);
					NetworkClient.startNetWorkException();
				} else {
					// 获取通信管理器
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// 检查网络状态
					// getNetworkInfo is null for a radio the device lacks, such as mobile
					NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					State mobile = mobileInfo == null ? null : mobileInfo.getState();
					NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					State wifi = wifiInfo == null ? null : wifiInfo.getState();
					//wifi已连接为0，移动网络已连接为1，都未连接则直接重连
					int nowSt;
					// Wi-Fi wins when both are connected, giving nowSt 0; mobile alone gives 1.
					if (null != wifi && wifi == State.CONNECTED) {
						nowSt = initialValue;
					} else {
						// Neither network connected without the outage flag: reconnect at once and
						// return, leaving preNet unchanged.
						if (null == mobile || mobile != State.CONNECTED) {
							NetworkClient.startNetWork(connectedValue);
							return;
						}
						nowSt = connectedValue;
					}
					
					Logger.debug("net==>", "nownet"+nowSt);
					Logger.debug("net==>", "preNet"+preNet);
					
					// Mobile to Wi-Fi: with preNet 1 and Wi-Fi connected, preNet becomes 0, the
					// count rises and the client reconnects.
					if (null != wifi && wifi == State.CONNECTED && preNet == connectedValue) {
						Logger.debug("net==>", "null != wifi && wifi == State.CONNECTED && preNet == MOBILE");
						// 之前使用移动网络，现切换到wifi
						preNet = initialValue;
						reconnectTimes++;
						Logger.debug("rev_discounTime", "3=>" + reconnectTimes);
						Logger.debug("net==>", "preNet"+preNet);
						NetworkClient.startNetWork(connectedValue);
					} else if (null == NetworkClient.connection || !NetworkClient.connection.isConnected() || preNet==-1) {
						Logger.debug("net==>", "null == NetWork.s || !NetWork.s.isConnected()");
						reconnectTimes++;
						Logger.debug("rev_discounTime", "4=>" + reconnectTimes);
						NetworkClient.startNetWork(connectedValue);
					}else if(null != wifi && null != mobile && wifi == State.CONNECTED &&
							(mobile == State.CONNECTING || mobile == State.CONNECTED)){
						// Reached when Wi-Fi is connected and mobile is connecting or connected
						// but the earlier cases failed, e.g. preNet already 0 and a live
						// connection.
						reconnectTimes++;
						Logger.debug("rev_discounTime", "5=>" + reconnectTimes);
						NetworkClient.startNetWork(connectedValue);
					} else {
						// Remaining cases keep a live connection, e.g. mobile only with preNet 1,
						// or Wi-Fi to mobile, so a relogin runs instead of a reconnect.
						Logger.debug("net==>", "relogin");
						new ReloginThread(this).start();
					}
					//重新设置前网络为当前值
					preNet = nowSt;
				}
			}
		} catch (Throwable e) {
			// Any failure is swallowed rather than crashing the receiver.
			Logger.debug("onReceiveError", e);
		}
	}

}
