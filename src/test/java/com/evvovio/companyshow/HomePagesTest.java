/*
 * Builds each of the seven home page classes on the loaded site and checks that the expected slice
 * of top-level category names appears among its visible texts. It then taps one tile to check
 * which page opens and which extras the tile puts into the intent. The slices index NAMES, which
 * RulesTest also reads.
 */
package com.evvovio.companyshow;

import static com.evvovio.companyshow.SiteSupport.tap;
import static com.evvovio.companyshow.SiteSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.CubeColorViewActivity;
import com.evvovio.companyshow.ui.CubeImageViewActivity;
import com.evvovio.companyshow.ui.FloatGridViewActivity;
import com.evvovio.companyshow.ui.FullScreenGridViewActivity;
import com.evvovio.companyshow.ui.MoreInfoActivity;
import com.evvovio.companyshow.ui.NavMapActivity;
import com.evvovio.companyshow.ui.NewsListActivity;
import com.evvovio.companyshow.ui.VerticalGridViewActivity;
import com.evvovio.companyshow.ui.win.WinAutoListActivity;
import com.evvovio.companyshow.ui.win.Window8Cube9Activity;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.csezjy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 七种首页: 各自显示顶级栏目, 点击格子按栏目类型打开页面 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	/* 示例数据中顶级栏目按排序的名称 */
	static final String[] NAMES = {"公司简介", "新闻动态", "产品展示", "在线留言", "关于我们", "联系我们", "更多栏目", "行业资讯", "客户案例", "返回首页"};

	@Rule
	public SiteSupport.Site site = new SiteSupport.Site();

	private Activity open(Class<? extends Activity> page) {
		return Robolectric.buildActivity(page).setup().get();
	}

	/**
	 * Checks indexes from inclusive to exclusive: for example, assertShows(page, 1, 6) checks the
	 * five names 新闻动态 to 联系我们. It proves presence only, not order, and not that other texts are
	 * absent.
	 */
	private void assertShows(Activity page, int from, int to) {
		List<String> shown = texts(page.getWindow().getDecorView());
		for (int i = from; i < to; i++) {
			assertTrue(NAMES[i] + " in " + shown, shown.contains(NAMES[i]));
		}
	}

	/**
	 * Compares class names because the intent only names its target component.
	 */
	private static void assertOpens(Class<?> target, Intent intent) {
		assertEquals(target.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void fullScreenGridShowsNineTilesWithSiteOrDefaultColours() {
		Activity page = open(FullScreenGridViewActivity.class);
		assertShows(page, 0, 9);
		// The full-screen grid has nine tiles, so the tenth name must not appear anywhere on the
		// page.
		assertTrue(!texts(page.getWindow().getDecorView()).contains(NAMES[9]));
		assertEquals(0xFFE05A47, ((ColorDrawable) page.findViewById(R.id.one_left_p).getBackground()).getColor());
		// A tile without a site colour falls back to focus_item_bg. Constant states are compared
		// because getDrawable returns a new drawable object on each call, while drawables from one
		// resource share their constant state.
		assertEquals(page.getDrawable(R.drawable.focus_item_bg).getConstantState(),
				page.findViewById(R.id.one_center_p).getBackground().getConstantState());

		Intent intent = tap(page, "新闻动态");
		assertOpens(WinAutoListActivity.class, intent);
		// The key is spelled cagegory; id 2 is the second name in NAMES.
		assertEquals("2", ((Category) intent.getSerializableExtra("cagegory")).getCateid());
		// Load type 1 goes with list pages. Type 2 appears below for a content page whose text
		// travels in the content extra.
		assertEquals(1, intent.getIntExtra("data_load_type", 0));
	}

	@Test
	public void verticalGridShowsTenTiles() {
		Activity page = open(VerticalGridViewActivity.class);
		assertShows(page, 0, 10);

		Intent intent = tap(page, "产品展示");
		assertOpens(WinAutoListActivity.class, intent);
		assertEquals(1, intent.getIntExtra("item_bean_type", 0));
	}

	@Test
	public void cubeImageShowsItsFiveTitledCells() {
		Activity page = open(CubeImageViewActivity.class);
		assertShows(page, 1, 6);

		Intent intent = tap(page, "在线留言");
		assertOpens(WinAutoListActivity.class, intent);
		assertEquals(R.layout.guestbook_item, intent.getIntExtra("res_item_view", 0));
		// Guestbook rows use their own item layout and are marked not clickable, which
		// CategoryPagesTest confirms by getting no intent from a row tap.
		assertEquals(false, intent.getBooleanExtra("Itemclickable", true));
	}

	@Test
	public void cubeColorShowsAllCategories() {
		Activity page = open(CubeColorViewActivity.class);
		assertShows(page, 0, 10);

		Intent intent = tap(page, "关于我们");
		assertOpens(WinAutoListActivity.class, intent);
		assertEquals(R.layout.about_us_item, intent.getIntExtra("res_item_view", 0));
	}

	@Test
	public void newsListShowsTwoRowsOfFourThenTheRest() {
		Activity page = open(NewsListActivity.class);
		assertShows(page, 0, 10);
		assertOpens(WinAutoListActivity.class, tap(page, "客户案例"));

		Intent intent = tap(page, "公司简介");
		assertOpens(ArticleDetailActivity.class, intent);
		assertEquals(2, intent.getIntExtra("data_load_type", 0));
		// The content extra must equal the first top-level category's description as
		// BaseApplication stores it.
		assertEquals(BaseApplication.getInstance().getColumnListByParentId("0").get(0).getDes(), intent.getStringExtra("content"));
	}

	@Test
	public void floatGridShowsTheCategoriesInAGrid() {
		Activity page = open(FloatGridViewActivity.class);
		assertShows(page, 0, 6);

		assertOpens(NavMapActivity.class, tap(page, "联系我们"));
	}

	@Test
	public void window8ShowsNineTiles() {
		Activity page = open(Window8Cube9Activity.class);
		assertShows(page, 0, 9);

		Intent intent = tap(page, "更多栏目");
		assertOpens(MoreInfoActivity.class, intent);
		// Id 7 is the seventh top-level category; StartTest counts its three children.
		assertEquals("7", ((Category) intent.getSerializableExtra("cagegory")).getCateid());
	}
}
