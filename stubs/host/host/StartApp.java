/*
 * The app's host here: Robolectric stands in for the device. It starts the app-server stand-in,
 * points the app's server URLs at it, launches the launcher activity and follows the app to the
 * screen it opens, swiping through the first-run guide as a user would, and prints each screen.
 * Run it with the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milavo.mjzl.R;
import com.milavo.taobao.NavigationActivity;
import com.milavo.taobao.NetWork;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Runs the main looper until done holds, for ten seconds at most; tells whether it held. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The next activity that activity starts, waiting up to ten seconds for it. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A right-to-left swipe across view. */
	public static void swipe(View view) {
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start();
		server.pointApp();
		try {
			Activity activity = Robolectric.buildActivity(com.milavo.mjzl.Main.class).setup().get();
			System.out.println("screen: " + activity.getClass().getName() + " (splash), app server " + server.base);
			Intent intent = nextStarted(activity);
			if (intent.getComponent().getClassName().equals(NavigationActivity.class.getName())) {
				activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				View guide = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
				System.out.println("screen: " + activity.getClass().getName() + " (first-run guide, 3 pages)");
				for (int page = 0; page < 3; page++) {
					swipe(((ViewGroup) guide).getChildAt(0));
				}
				intent = nextStarted(activity);
			}
			activity = Robolectric.buildActivity(NetWork.class, intent).setup().get();
			WebView webView = (WebView) activity.findViewById(R.id.webview);
			System.out.println("screen: " + activity.getClass().getName() + " showing " + shadowOf(webView).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}
}
