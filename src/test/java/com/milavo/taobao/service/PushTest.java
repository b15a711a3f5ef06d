/*
 * Runs PushService and PushTask against the test server and checks that a queued message becomes a
 * notification, that vibration and sound follow their preferences, and where tapping the
 * notification leads. Also checks that RegisterReceiver tracks the seller package. @Before saves
 * the login name "seller1" and sets appContext on a created service, so a PushTask can run
 * synchronously on the test thread.
 */
package com.milavo.taobao.service;

import static host.StartApp.await;
import static host.StartApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.milavo.mjzl.R;
import com.milavo.taobao.App;
import com.milavo.taobao.AppFixture;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.RegisterReceiver;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.utils.PrefsUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppFixture {

	private Application app;
	private PushService service;

	@Before
	public void startService() {
		app = RuntimeEnvironment.getApplication();
		PrefsUtil.savePref(app, App.gdConfigFile, App.loginNameConfigFile, "seller1");
		service = Robolectric.buildService(PushService.class).create().get();
		// PushTask reads the context from this field, so it is set by hand on the service built
		// here.
		service.appContext = app;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification poll() throws Exception {
		// Queues one message for seller1, runs a single poll synchronously and returns the first
		// notification posted.
		server.queuePush("seller1", "新订单", "您有1笔新订单");
		new PushTask(service).run();
		return notifications().get(0);
	}

	@Test
	public void startPollsForTheLoginNameAndNotifiesKeepingTheNewServerUrl() throws Exception {
		server.queuePush("seller1", "新订单", "您有1笔新订单");
		// The start URL uses "localhost" while the server's own base uses 127.0.0.1. When pushUrl
		// later equals base + "/pushs", the URL must have come from the server's reply and not
		// from this assignment.
		App.pushUrl = server.base.replace("127.0.0.1", "localhost") + "/pushs";
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		assertTrue(await(() -> !notifications().isEmpty()));
		Notification notification = notifications().get(0);
		assertEquals("新订单", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您有1笔新订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.sicon, notification.icon);
		assertTrue(await(() -> (server.base + "/pushs").equals(App.pushUrl)));
		// The new push URL is also written to preferences, so it survives a restart.
		assertEquals(App.pushUrl, PrefsUtil.getPref(app, App.gdConfigFile, App.purlConfigFile));
	}

	@Test
	public void nothingQueuedPostsNoNotification() {
		new PushTask(service).run();
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void vibrationAndSoundFollowTheSettings() throws Exception {
		AtomicInteger players = new AtomicInteger();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
		// Registers the raw sound with the shadow player, which cannot play it otherwise; the
		// media lasts 200 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.systemmessage),
				new ShadowMediaPlayer.MediaInfo(200, 0));
		PrefsUtil.savePref(app, App.gdConfigFile, App.soundsConfigFile, "OFF");
		PrefsUtil.savePref(app, App.gdConfigFile, App.shocksConfigFile, "OFF");
		// Sound and vibration both "OFF": the notification has no DEFAULT_VIBRATE.
		assertEquals(0, poll().defaults & Notification.DEFAULT_VIBRATE);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		PrefsUtil.savePref(app, App.gdConfigFile, App.soundsConfigFile, "ON");
		// A missing vibration preference counts as on.
		PrefsUtil.removePref(app, App.gdConfigFile, App.shocksConfigFile);
		assertEquals(Notification.DEFAULT_VIBRATE, poll().defaults & Notification.DEFAULT_VIBRATE);
		assertTrue(await(() -> players.get() > 0));
		// Waiting out the 200 ms sound shows it is played once per poll, not repeated.
		Thread.sleep(200);
		assertEquals(1, players.get());
	}

	@Test
	public void tapWithoutWebScreenStartsTheAppWhichAsksForThePushPage() throws Exception {
		AppManagerSqlDao.getInstance(app).saveAccount("seller1", "u", "sk1");
		// With no NetWork screen open, the tap starts Main with the server's signalasync URL. Main
		// then asks that URL and gets a home URL with cmd=push.
		poll().contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(server.base + "/c/signalasync", main.getStringExtra(App.requestUrlKey));
		nextStarted(Robolectric.buildActivity(com.milavo.taobao.Main.class, main).setup().get());
		assertEquals(server.base + "/c/indexs?nick=seller1&cmd=push", App.homeUrl);
	}

	@Test
	public void tapWithWebScreenLoadsTheCenterUrlWithTheSessionKey() throws Exception {
		AppManagerSqlDao.getInstance(app).saveAccount("seller1", "u", "sk1");
		NetWork netWork = Robolectric.buildActivity(NetWork.class).setup().get();
		// With NetWork open, the tap loads the centre URL with the account's session key and
		// clears the notification.
		poll().contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.base + "/c/indexs?sessionkey=sk1", shadowOf((android.webkit.WebView) netWork.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void sellerPackageAddedAndRemovedIsKept() {
		RegisterReceiver receiver = new RegisterReceiver();
		// Only changes to the seller package flip sellerInstalled; removing another package leaves
		// it set.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.taobao.wwseller")));
		assertTrue(NetWork.sellerInstalled);
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other")));
		assertTrue(NetWork.sellerInstalled);
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.taobao.wwseller")));
		assertFalse(NetWork.sellerInstalled);
	}
}
