/*
 * Sends connectivity-change broadcasts through Robolectric and checks how NetCheckReceiver handles
 * them: whether NetworkClient's connection is kept, dropped or replaced, and how
 * NetCheckReceiver.preNet changes. Each test starts a connection in @Before, shapes the wifi and
 * mobile NetworkInfo on the shadow ConnectivityManager, then broadcasts. The first test shows that
 * the first broadcast is ignored, so the other tests each spend one broadcast before the case they
 * check.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.milavo.taobao.core.Initializer;

import lib.network.status.core.NetStatusHolder;
import network.client.core.connection.NetworkClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetCheckReceiverTest extends AppFixture {

	@Before
	public void registerAndConnect() {
		Initializer.init();
		NetworkClient.startNetWork(1);
	}

	private void networks(boolean wifi, boolean mobile) {
		// Sets both network types each time, so no NetworkInfo left over from an earlier call
		// changes the result.
		ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
	}

	private static NetworkInfo info(int type, boolean up) {
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	private void broadcast(boolean noConnectivity) {
		App.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
		// The receiver runs on the main looper, so idling it makes the broadcast take effect
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstBroadcastIsIgnoredThenABrokenNetworkDropsTheConnection() {
		// The first broadcast is ignored even when it reports no connectivity, and the second one
		// drops the connection.
		broadcast(true);
		assertTrue(NetworkClient.connection.isConnected());
		broadcast(true);
		assertFalse(NetworkClient.connection.isConnected());
	}

	@Test
	public void wifiAfterMobileRestartsTheConnection() {
		broadcast(false);
		NetworkClient.Connection before = NetworkClient.connection;
		networks(true, false);
		broadcast(false);
		// Wifi coming up after preNet 1 replaces the connection object and sets preNet to 0.
		assertNotSame(before, NetworkClient.connection);
		assertEquals(0, NetCheckReceiver.preNet);
		// a device without a mobile radio has no mobile network info
		NetCheckReceiver.preNet = 1;
		before = NetworkClient.connection;
		ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry must still lead to a restart, not to an exception.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		broadcast(false);
		assertNotSame(before, NetworkClient.connection);
		assertEquals(0, NetCheckReceiver.preNet);
	}

	@Test
	public void connectionDownOrNoNetworkRestartsIt() {
		broadcast(false);
		networks(false, true);
		// Each branch here first marks the connection as failed, so a connected result after the
		// broadcast shows a restart took place.
		NetworkClient.startNetWorkException();
		broadcast(false);
		assertTrue(NetworkClient.connection.isConnected());
		NetCheckReceiver.preNet = 5;
		networks(false, false);
		NetworkClient.startNetWorkException();
		broadcast(false);
		assertTrue(NetworkClient.connection.isConnected());
		// With no network up, the connection is still restarted and preNet keeps its earlier
		// value, 5.
		assertEquals(5, NetCheckReceiver.preNet);
	}

	@Test
	public void connectionUpAndUnchangedLogsInAgain() throws Exception {
		NetStatusHolder.setStatus(0);
		NetCheckReceiver.preNet = 0;
		broadcast(false);
		NetworkClient.Connection before = NetworkClient.connection;
		networks(true, false);
		broadcast(false);
		// When the network type matches preNet and the status is 0, the connection object is kept
		// and only a new login happens.
		assertSame(before, NetworkClient.connection);
		// The login finishes on another thread, so the status is polled up to 100 times at 20 ms,
		// which is about 2 s.
		for (int i = 0; i < 100 && NetStatusHolder.getStatus() != 1; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, NetStatusHolder.getStatus());
	}
}
