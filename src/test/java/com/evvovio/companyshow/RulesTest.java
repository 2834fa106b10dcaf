/*
 * Checks behaviour shared by the home pages on the loaded site by driving Robolectric's paused
 * main looper. Moving its clock with pass runs the messages that fall due, so the back-key window
 * and carousel auto-advance are tested without real waiting. NATIVE graphics mode makes drawing
 * produce real pixels, which filledDot reads.
 */
package com.evvovio.companyshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.companyshow.ui.CubeColorViewActivity;
import com.evvovio.companyshow.ui.FullScreenGridViewActivity;
import com.evvovio.companyshow.ui.VerticalGridViewActivity;
import com.evvovio.companyshow.ui.adapter.FilletGridviewAdapter;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** 各首页依赖的规则: 双击退出、焦点图、皮肤、魔方分行、圆角格子、图片加载 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	@Rule
	public SiteSupport.Site site = new SiteSupport.Site();

	/**
	 * Advances the main looper's clock, which SystemClock follows under Robolectric, and runs
	 * every message that falls due.
	 */
	private static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void pressBack(Activity page) {
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backQuitsOnlyWhenPressedAgainWithinASecond() {
		Activity page = Robolectric.buildActivity(VerticalGridViewActivity.class).setup().get();
		pressBack(page);
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// 1100 ms exceeds the one-second window, so the next press counts as a first press again.
		// The press 500 ms later falls inside the window and finishes the page.
		pass(1100);
		pressBack(page);
		assertFalse(page.isFinishing());
		pass(500);
		pressBack(page);
		assertTrue(page.isFinishing());
	}

	/**
	 * Reads the selected view's tag as an Integer position; a view without one fails the cast.
	 */
	private static int shown(ViewFlow flow) {
		return (Integer) flow.getSelectedView().getTag();
	}

	/* 指示器上实心圆点的中心横坐标: 中线上最长的一段不透明像素 */
	private static int filledDot(CircleFlowIndicator indicator) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// Alpha is the top byte of each pixel, and above 128 counts as opaque. run counts
		// consecutive opaque pixels, and the centre of the longest run is kept. Example: opaque x
		// 10 to 19 gives run 10 at x 19, so bestX = 19 - 5 = 14. With no opaque pixel the result
		// stays -1, and on a tie the first run wins.
		int best = 0, bestX = -1, run = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			run = bitmap.getPixel(x, bitmap.getHeight() / 2) >>> 24 > 128 ? run + 1 : 0;
			if (run > best) {
				best = run;
				bestX = x - run / 2;
			}
		}
		return bestX;
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The four events are dispatched synchronously, 10 ms apart, so the whole gesture is
		// delivered before the next assertion.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void carouselMovesOnByItselfFollowsSwipesAndTheIndicatorFollows() {
		Activity page = Robolectric.buildActivity(FullScreenGridViewActivity.class).setup().get();
		ViewFlow flow = (ViewFlow) page.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = (CircleFlowIndicator) page.findViewById(R.id.viewflowindic);
		assertEquals(0, shown(flow));
		int firstDot = filledDot(indicator);
		assertTrue(firstDot >= 0);

		// Each 4500 ms step is expected to trigger exactly one auto-advance. With the site's two
		// banners, the second step wraps back to index 0.
		pass(4500);
		assertEquals(1, shown(flow));
		assertTrue(filledDot(indicator) > firstDot);
		pass(4500);
		assertEquals(0, shown(flow));// 最后一项之后回到第一项
		assertEquals(firstDot, filledDot(indicator));

		int width = flow.getWidth();
		// A drag from 80% to 20% of the width moves forward and the reverse drag moves back. A 5%
		// drag stays below the switch threshold.
		swipe(flow, width * 0.8f, width * 0.2f);
		assertEquals(1, shown(flow));
		swipe(flow, width * 0.2f, width * 0.8f);
		assertEquals(0, shown(flow));
		swipe(flow, width * 0.5f, width * 0.45f);// 太短, 不切换
		assertEquals(0, shown(flow));
	}

	@Test
	public void localCarouselImagesCloseTheirAssetStreams() throws Exception {
		Activity page = Robolectric.buildActivity(VerticalGridViewActivity.class).setup().get();
		Adapter adapter = ((ViewFlow) page.findViewById(R.id.viewflow)).getAdapter();
		// mNumRefs is a private AssetManager field, read by reflection, that counts open
		// references. An asset stream that getView leaves open would leave the count higher.
		// getDeclaredField throws if the field is absent.
		Field openAssets = AssetManager.class.getDeclaredField("mNumRefs");
		openAssets.setAccessible(true);
		Object before = openAssets.get(page.getAssets());
		for (int i = 0; i < 10; i++) {
			// Builds ten views, cycling through the adapter's positions; each view is built fresh
			// because convertView is null.
			adapter.getView(i % adapter.getCount(), null, null);
		}
		assertEquals(before, openAssets.get(page.getAssets()));
	}

	@Test
	public void imageLoaderWorksBeforeTheCacheDirIsSet() throws Exception {
		Field instance = BaseApplication.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field means getInstance serves an application that the welcome page
		// never prepared, so no cache directory is set.
		instance.set(null, null);// 还没有运行启动页的新实例
		assertNotNull(BaseApplication.getInstance().getImageLoader(Robolectric.buildActivity(Activity.class).get()));
	}

	@Test
	public void titleBarTakesTheThemeColourAndNoThemeChangesNothing() {
		Activity themed = Robolectric.buildActivity(FullScreenGridViewActivity.class).setup().get();
		assertEquals(0xFF2D7BD6, ((ColorDrawable) themed.findViewById(R.id.title_bar).getBackground()).getColor());

		// Order matters: the themed page is built before the theme is cleared.
		BaseApplication.getInstance().setUseTheme(null);
		Activity plain = Robolectric.buildActivity(FullScreenGridViewActivity.class).setup().get();
		assertNull(plain.findViewById(R.id.title_bar).getBackground());
	}

	@Test
	public void cubeColourSplitsTenCategoriesIntoRowsOfThreeThreeTwoTwo() {
		Activity page = Robolectric.buildActivity(CubeColorViewActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.cube_color_list);
		// Ten categories in rows of 3, 3, 2 and 2 give four rows. The first two rows use the
		// three-column layout and the last two the two-column one.
		assertEquals(4, rows.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(i < 2, rows.getChildAt(i).findViewById(R.id.three_cloumn_left) != null);
			assertEquals(i >= 2, rows.getChildAt(i).findViewById(R.id.two_cloumn_left) != null);
		}
		TextView last = (TextView) rows.getChildAt(3).findViewById(R.id.two_cloumn_right).findViewById(R.id.item_title);
		// The right cell of the last row holds the tenth category.
		assertEquals(HomePagesTest.NAMES[9], last.getText().toString());
	}

	@Test
	public void filletGridItemShowsTheNameAndImageOnARoundedBackground() {
		Activity page = Robolectric.buildActivity(VerticalGridViewActivity.class).setup().get();
		FilletGridviewAdapter adapter = new FilletGridviewAdapter(page, BaseApplication.getInstance().getColumnListByParentId("0"),
				BaseApplication.getInstance().getImageLoader(page));
		View item = adapter.getView(2, null, null);
		assertEquals(HomePagesTest.NAMES[2], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
		assertNotNull(((ImageView) item.findViewById(R.id.item_img)).getDrawable());
		// The item background must be a GradientDrawable with a corner radius of exactly 30.
		assertEquals(30f, ((GradientDrawable) item.getBackground()).getCornerRadius(), 0f);
	}
}
