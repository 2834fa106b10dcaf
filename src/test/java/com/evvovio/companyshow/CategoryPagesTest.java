/*
 * Checks the pages that tiles on the full-screen grid home open. Each test taps a tile by its text
 * and builds the target page from the intent the tap returns. It then checks what the page shows
 * once background loads have reached the main thread.
 */
package com.evvovio.companyshow;

import static com.evvovio.companyshow.SiteSupport.texts;
import static com.evvovio.companyshow.SiteSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.FullScreenGridViewActivity;
import com.evvovio.companyshow.ui.MoreInfoActivity;
import com.evvovio.companyshow.ui.NavMapActivity;
import com.evvovio.companyshow.ui.win.WinAutoListActivity;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.csezjy.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** 格子打开的各种栏目页面 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {
	private Activity home;

	@Rule
	public SiteSupport.Site site = new SiteSupport.Site();

	/**
	 * JUnit runs the rule's before step first, so BaseApplication already holds the site's
	 * categories when the home is built.
	 */
	@Before
	public void setUp() {
		home = Robolectric.buildActivity(FullScreenGridViewActivity.class).setup().get();
	}

	/**
	 * Passes the tap's intent straight on, so the page receives exactly the extras the tile set.
	 */
	private Activity openTile(Class<? extends Activity> page, String name) {
		return Robolectric.buildActivity(page, SiteSupport.tap(home, name)).setup().get();
	}

	@Test
	public void entryListOpensTheEntryDetail() {
		Activity list = openTile(WinAutoListActivity.class, "新闻动态");
		assertEquals("新闻动态", ((TextView) list.findViewById(R.id.show_activity)).getText().toString());
		ListView listView = (ListView) list.findViewById(R.id.auto_list);
		waitFor(() -> listView.getAdapter() != null);
		// Each row contributes its title and then its date, in list order, because texts walks
		// children depth first.
		assertEquals(Arrays.asList("新品发布会圆满举行", "2026-11-20", "公司乔迁新址", "2026-10-08"), texts(listView));

		Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class, SiteSupport.tap(list, "公司乔迁新址")).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.article_detail_content);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("公司已迁至杭州市西湖区文三路100号。", content.getText().toString());
	}

	@Test
	public void guestbookRowsShowTheTextAndDoNotOpen() {
		Activity list = openTile(WinAutoListActivity.class, "在线留言");
		ListView listView = (ListView) list.findViewById(R.id.auto_list);
		waitFor(() -> listView.getAdapter() != null);
		assertTrue(texts(listView).contains("请问企业展示平台如何收费？"));
		// A null intent shows that no activity was started, even though SiteSupport.tap still
		// performs an item click on the row.
		assertNull(SiteSupport.tap(list, "咨询产品价格"));
	}

	@Test
	public void contentTileShowsTheCategoryText() {
		Activity page = openTile(ArticleDetailActivity.class, "公司简介");
		assertEquals("公司简介", ((TextView) page.findViewById(R.id.article_detail_title)).getText().toString());
		// No waitFor here: the text is expected at once. This matches HomePagesTest, where this
		// kind of tile carries the description in its content extra.
		assertTrue(((TextView) page.findViewById(R.id.article_detail_content)).getText().toString().startsWith("本公司成立于2008年"));
	}

	@Test
	public void moreShowsTheChildCategoriesAndIndexGoesBackHome() {
		Activity more = openTile(MoreInfoActivity.class, "更多栏目");
		List<String> shown = texts(more.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("企业文化", "招聘信息", "回到首页")));

		// Back-to-home is expected to start nothing, finish this page, leave the home running and
		// drop the moreinfo key from the application's getQuene map.
		assertNull(SiteSupport.tap(more, "回到首页"));
		assertTrue(more.isFinishing());
		assertFalse(home.isFinishing());
		assertFalse(BaseApplication.getInstance().getQuene().containsKey("moreinfo"));
	}

	@Test
	public void mapShowsTheCompanyPoint() {
		Activity map = openTile(NavMapActivity.class, "联系我们");
		TextView name = (TextView) map.findViewById(R.id.map_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("示例科技有限公司", name.getText().toString());
		assertEquals("杭州市西湖区文三路100号", ((TextView) map.findViewById(R.id.map_address)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// Centre values are millionths of a degree: 30279900 is 30.2799 and 120130200 is 120.1302.
		assertEquals(30279900, mapView.getMapCenter().getLatitudeE6());
		assertEquals(120130200, mapView.getMapCenter().getLongitudeE6());
	}
}
