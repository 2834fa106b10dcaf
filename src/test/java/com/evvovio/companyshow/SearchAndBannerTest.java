/*
 * Runs the title bar search and the banner carousel on the cube image home. Each action returns
 * the intent it starts, and the test builds that into a results, article or web page and checks it
 * once background loads have arrived.
 */
package com.evvovio.companyshow;

import static com.evvovio.companyshow.SiteSupport.texts;
import static com.evvovio.companyshow.SiteSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.CubeImageViewActivity;
import com.evvovio.companyshow.ui.SearchViewActivity;
import com.evvovio.companyshow.ui.ShowWebViewActivity;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 标题栏的搜索, 广告栏的点击 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndBannerTest {
	private Activity home;

	@Rule
	public SiteSupport.Site site = new SiteSupport.Site();

	@Before
	public void setUp() {
		home = Robolectric.buildActivity(CubeImageViewActivity.class).setup().get();
	}

	/**
	 * Opens the search box, types the keyword and submits it; null means no activity was started.
	 */
	private Intent search(String keyword) {
		home.findViewById(R.id.to_search).performClick();
		((EditText) home.findViewById(R.id.et_search)).setText(keyword);
		home.findViewById(R.id.btn_search).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void emptySearchAsksForInputAndOpensNothing() {
		assertNull(search(""));
		// An empty keyword starts nothing and only shows the input_data string as a toast.
		assertEquals(home.getString(R.string.input_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsTheMatchingEntriesWhichOpen() {
		Intent intent = search("新品");
		assertEquals(SearchViewActivity.class.getName(), intent.getComponent().getClassName());

		Activity results = Robolectric.buildActivity(SearchViewActivity.class, intent).setup().get();
		ListView list = (ListView) results.findViewById(R.id.auto_list);
		waitFor(() -> list.getAdapter() != null);
		// 新品 is expected to match one news entry, one product and one case and nothing else, which
		// the count of 3 checks.
		assertTrue(texts(list).containsAll(Arrays.asList("新品发布会圆满举行", "移动营销套件", "某连锁酒店")));
		assertEquals(3, list.getAdapter().getCount());

		Intent detail = SiteSupport.tap(results, "移动营销套件");
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped entry under the detail key; id 4 is that product.
		assertEquals(4, ((BaseBean) detail.getSerializableExtra("detail")).getId());
	}

	@Test
	public void searchWithNoMatchSaysSo() {
		Activity results = Robolectric.buildActivity(SearchViewActivity.class, search("没有这个词")).setup().get();
		waitFor(() -> ((ListView) results.findViewById(R.id.auto_list)).getAdapter() != null);
		// isShown also requires every ancestor to be visible, so the empty view must actually be
		// on screen, not merely set visible.
		assertTrue(results.findViewById(R.id.empty_view).isShown());
	}

	@Test
	public void locationBannerOpensItsEntry() {
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// The banner selected at start is expected to open an article inside the app.
		flow.getSelectedView().performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.article_detail_content);
		waitFor(() -> content.getText().length() > 0);
		assertTrue(content.getText().toString().startsWith("11月20日，公司新品发布会"));
		assertEquals("新品发布会圆满举行", ((TextView) detail.findViewById(R.id.article_detail_title)).getText().toString());
	}

	@Test
	public void httpBannerOpensTheWebPage() {
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// Selecting index 1 shows the second banner, whose web link opens in ShowWebViewActivity.
		flow.setSelection(1);
		flow.getSelectedView().performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowWebViewActivity.class.getName(), intent.getComponent().getClassName());

		Activity web = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
		// Robolectric's WebView shadow records the URL passed to loadUrl without fetching it.
		assertEquals("http://www.example.com/", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
