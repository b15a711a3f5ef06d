/*
 * Before each test, starts a new AppServer and resets the static fields of App, NetWork,
 * NetCheckReceiver, NetworkClient and PushService, so no test sees state left by an earlier one.
 * After each test it stops the server.
 */
package com.milavo.taobao;

import com.milavo.taobao.service.PushService;

import host.AppServer;
import network.client.core.connection.NetworkClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Each test: a fresh app-server stand-in and the app's statics as a new process has them. */
public abstract class AppFixture {

	protected AppServer server;

	@Before
	public void resetApp() throws Exception {
		server = AppServer.start();
		server.pointApp();
		App.currentAccount = null;
		App.mainActivity = null;
		App.netWorkActivity = null;
		// appContext is the only static given a live value; the others are cleared to null, false,
		// 1 or an empty string.
		App.appContext = RuntimeEnvironment.getApplication();
		App.backgroundStarted = false;
		App.sessionParams.clear();
		NetWork.activeInstance = null;
		NetWork.sellerInstalled = false;
		NetCheckReceiver.instance = null;
		NetCheckReceiver.preNet = 1;
		NetworkClient.connection = null;
		PushService.loginName = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
