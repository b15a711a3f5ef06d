/*
 * Checks start-up: Main asks the account's server for a home URL and opens the guide the first
 * time and the web screen after that. It also checks the offline and empty-URL fallbacks, paging
 * in the guide, the PushService start and its repeating alarm, and which saved account becomes
 * current. Accounts are written straight to the database so Main finds them.
 */
package com.milavo.taobao;

import static host.StartApp.nextStarted;
import static host.StartApp.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.PrefsUtil;
import com.milavo.taobao.utils.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppFixture {

	private Intent launch() throws Exception {
		// Builds and sets up com.milavo.mjzl.Main and returns the Intent that nextStarted yields
		// for it.
		return nextStarted(Robolectric.buildActivity(com.milavo.mjzl.Main.class).setup().get());
	}

	private void saveAccount(String nick, String url) {
		AppManagerSqlDao.getInstance(RuntimeEnvironment.getApplication()).saveAccount(nick, url, "key-" + nick);
	}

	@Test
	public void startUpAsksTheServerThenOpensGuideOnceAndWebScreenAfter() throws Exception {
		saveAccount("seller1", server.base + "/c/signalasync");
		// The first launch opens the guide and the second opens NetWork, so the guide is shown
		// only once.
		assertEquals(NavigationActivity.class.getName(), launch().getComponent().getClassName());
		// The server's answer includes webid, "w" followed by the hex of the nick's
		// String.hashCode().
		assertEquals(server.base + "/c/indexs?nick=seller1&webid=w" + Integer.toHexString("seller1".hashCode()), App.homeUrl);
		assertEquals("seller1", App.currentAccount.getNickname());
		assertEquals(NetWork.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void unreachableServerStillOpensTheHomeUrlItHad() throws Exception {
		// Port 1 on the loopback address refuses connections, so the request fails and homeUrl
		// must stay what it was.
		saveAccount("seller1", "http://127.0.0.1:1/c/signalasync");
		String home = App.homeUrl;
		assertEquals(NavigationActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(home, App.homeUrl);
	}

	@Test
	public void noHomeUrlShowsTheNetworkToast() throws Exception {
		App.homeUrl = "";
		Robolectric.buildActivity(com.milavo.mjzl.Main.class).setup();
		host.StartApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接异常...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideMovesOnePagePerSwipeAndOpensWebScreenPastTheLast() throws Exception {
		NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The guide's first content child holds the pages, and its first child is the scrolling
		// layout that swipe acts on.
		ViewGroup pages = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup layout = (ViewGroup) pages.getChildAt(0);
		swipe(layout);
		swipe(layout);
		// Each swipe scrolls exactly one layout width, so two swipes reach 2 × width and start
		// nothing.
		assertEquals(2 * layout.getWidth(), layout.getScrollX());
		assertNull(shadowOf(guide).getNextStartedActivity());
		// The third swipe goes past the last page and starts NetWork instead of scrolling.
		swipe(layout);
		assertEquals(NetWork.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushServiceStartsWithTheSavedServerUrlAndAgainOnItsAlarm() {
		Application app = RuntimeEnvironment.getApplication();
		// The push URL saved in preferences is loaded into App.pushUrl when the service starts.
		PrefsUtil.savePref(app, App.gdConfigFile, App.purlConfigFile, server.base + "/pushs?node=2");
		ServiceStarter.getInstance().start(app);
		assertEquals(server.base + "/pushs?node=2", App.pushUrl);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm that restarts the service repeats every App.updateIntervalMs.
		assertEquals(App.updateIntervalMs, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void accountsAreReadNewestFirstAndNoneLeavesNoAccount() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).get();
		Main.getLocalAccounts(main);
		// An empty account table leaves currentAccount null rather than throwing.
		assertNull(App.currentAccount);
		saveAccount("old", "u");
		// The pause keeps the two saves apart in time, so "new" is strictly the later account.
		Thread.sleep(5);
		saveAccount("new", "u");
		Main.getLocalAccounts(main);
		assertEquals("new", App.currentAccount.getNickname());
	}
}
