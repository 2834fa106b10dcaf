/*
 * Builds the welcome page and waits until it either starts another page or shows a toast. It then
 * prints the toast, or builds the started page from that page's own intent and prints the page's
 * visible texts. It asserts nothing and starts no site double, unlike the test classes that use
 * SiteSupport.Site.
 */
package com.evvovio.companyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvovio.companyshow.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 应用的宿主(README的启动命令): 在Robolectric中运行启动页, 打印它打开的首页和首页上的文字 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// waitFor fails with timed out after its 10-second limit if neither happens.
		SiteSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent home = shadowOf(welcome).getNextStartedActivity();
		// A null intent means the wait ended on the toast alone.
		if (home == null) {
			System.out.println("启动失败: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(page, home).setup().get();
		System.out.println("首页: " + page.getSimpleName());
		System.out.println("显示: " + SiteSupport.texts(activity.getWindow().getDecorView()));
	}
}
