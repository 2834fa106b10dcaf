/*
 * Runs the welcome page with and without the site double, managing the server directly rather than
 * through the Site rule. tearDown stops the server after every test, even a failing one.
 */
package com.evvovio.companyshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvovio.companyshow.ui.FullScreenGridViewActivity;
import com.evvovio.companyshow.ui.WelcomeActivity;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.csezjy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		SiteSupport.stopServer();
	}

	@Test
	public void launcherLoadsTheSiteAndOpensTheThemesHomePage() throws Exception {
		SiteSupport.startServer();
		Intent home = SiteSupport.launch();

		assertEquals(FullScreenGridViewActivity.class.getName(), home.getComponent().getClassName());
		BaseApplication app = BaseApplication.getInstance();
		assertEquals(10, app.getColumnListByParentId("0").size());
		// These three children match the names CategoryPagesTest finds on the more page.
		assertEquals(3, app.getColumnListByParentId("7").size());
		assertEquals(2, app.getBanners().size());
		// The theme string #2D7BD6 is the colour RulesTest expects on the title bar as the fully
		// opaque 0xFF2D7BD6.
		assertEquals("#2D7BD6", app.getThemeValue("title_bar", 1));
	}

	@Test
	public void withoutServerTheLauncherShowsTheErrorAndOpensNothing() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String error = RuntimeEnvironment.getApplication().getString(R.string.data_error_restart_app);
		// Without a server, only the data_error_restart_app toast ends this wait; if it never
		// appears, waitFor fails after 10 seconds.
		SiteSupport.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
