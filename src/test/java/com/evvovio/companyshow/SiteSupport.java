/*
 * Site starts the site double on port 18080 and runs the welcome page before each test, then stops
 * the server afterwards. waitFor pumps the main looper while background threads run in real time,
 * and launch builds on it. texts and tap find views, or click them, by their text. One static
 * field holds the server, so only one double runs at a time.
 */
package com.evvovio.companyshow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvovio.companyshow.ui.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import siteserver.SiteServer;

/** 测试用: 在本进程里启动站点替身, 经启动页加载站点, 等待后台请求, 按文字找视图 */
public class SiteSupport {
	private static HttpServer server;

	public static void startServer() throws IOException {
		// Stopping first frees the fixed port if an earlier server was left running.
		stopServer();
		server = SiteServer.start(18080, new File("stubs/siteserver/site-data.txt"));
	}

	public static void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 每个测试前启动站点替身并运行启动页(填好BaseApplication), 测试后停止替身 */
	public static class Site extends ExternalResource {
		@Override
		protected void before() throws IOException {
			startServer();
			launch();
		}

		@Override
		protected void after() {
			stopServer();
		}
	}

	/** 让时间前进并执行主线程的消息, 直到条件成立(后台线程的应答会投递到主线程) */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 10 seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each round advances looper time by 20 ms before checking, so even a condition that
			// is already true costs one round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The real sleep lets background threads progress and post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** 运行启动页, 返回它打开首页的intent */
	public static Intent launch() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** 页面中显示的全部文字 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Invisible or gone views are skipped along with all their children, and empty texts are
		// left out.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** 点击显示这段文字的格子(或列表项), 返回它打开的intent */
	public static Intent tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
		// only the first match is used.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertNotNull(text, found.isEmpty() ? null : found);
		View view = found.get(0);
		// Climbs to the nearest ancestor with a click listener. A list row is clicked through its
		// AdapterView instead, at the row's position.
		while (!view.hasOnClickListeners()) {
			View parent = (View) view.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				list.performItemClick(view, list.getPositionForView(view), 0);
				return shadowOf(activity).getNextStartedActivity();
			}
			view = parent;
		}
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
}
