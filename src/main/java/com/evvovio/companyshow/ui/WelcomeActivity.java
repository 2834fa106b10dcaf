/*
 * Starts the app. It stores the cache directory and host URL in BaseApplication and fetches the
 * whole site description in one request. It then saves the columns, banners and theme there, opens
 * the home page class named by the theme's layout value, and closes itself. If the data cannot be
 * parsed or names no known layout, it stays open and shows an error toast.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.ThemeResult;
import com.evvovio.companyshow.ui.win.Window8Cube9Activity;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.csezjy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页: 从站点加载栏目、广告栏和皮肤, 再打开皮肤指定的首页
 */
public class WelcomeActivity extends Activity {
	/* 皮肤homepage中layout的值对应的首页 */
	private static final Map<String, Class<? extends Activity>> HOME_PAGES = new HashMap<String, Class<? extends Activity>>();
	static {
		// Keys are the exact strings the theme may give for layout; an unlisted value leads to the
		// error toast.
		HOME_PAGES.put("FullScreenGridView", FullScreenGridViewActivity.class);
		HOME_PAGES.put("VerticalGridView", VerticalGridViewActivity.class);
		HOME_PAGES.put("CubeImageView", CubeImageViewActivity.class);
		HOME_PAGES.put("CubeColorView", CubeColorViewActivity.class);
		HOME_PAGES.put("NewsList", NewsListActivity.class);
		HOME_PAGES.put("FloatGridView", FloatGridViewActivity.class);
		HOME_PAGES.put("Window8Cube9", Window8Cube9Activity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication app = BaseApplication.getInstance();
		app.setCacheDir(getCacheDir().getPath());
		// This must be set before the first request, since HttpUtils.get prefixes every path with
		// this host.
		app.setmHostUrl(getString(R.string.host_url));
		HttpUtils.getAsync("/api/site", new HttpUtils.Callback() {
			@Override
			public void onResult(String body) {
				Class<? extends Activity> home = null;
				try {
					home = fillSite(new JSONObject(body));
				} catch (JSONException e) {
					Log.e("WelcomeActivity", "site data not loaded", e);
				}
				// null covers both a JSONException, including one from the empty body of a failed
				// request, and a layout value missing from HOME_PAGES.
				if (home == null) {
					Toast.makeText(WelcomeActivity.this, R.string.data_error_restart_app, Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(WelcomeActivity.this, home));
					finish();
				}
			}
		});
	}

	/* 把站点数据存入BaseApplication, 返回皮肤指定的首页 */
	private Class<? extends Activity> fillSite(JSONObject site) throws JSONException {
		BaseApplication app = BaseApplication.getInstance();
		// Columns are grouped by parentid, so top-level columns sit under "0" and each child list
		// can be fetched by its parent's cateid.
		Map<String, List<Category>> columnList = new HashMap<String, List<Category>>();
		JSONArray cates = site.getJSONArray("categories");
		for (int i = 0; i < cates.length(); i++) {
			Category cate = new Category(cates.getJSONObject(i));
			if (!columnList.containsKey(cate.getParentid())) {
				columnList.put(cate.getParentid(), new ArrayList<Category>());
			}
			columnList.get(cate.getParentid()).add(cate);
		}
		List<AppBanner> banners = new ArrayList<AppBanner>();
		JSONArray bans = site.getJSONArray("banners");
		for (int i = 0; i < bans.length(); i++) {
			banners.add(new AppBanner(bans.getJSONObject(i)));
		}
		// Nothing is stored until every categories and banners entry has parsed; a missing theme
		// object throws only after columns and banners are saved.
		app.addColumnList(columnList);
		app.setBanners(banners);
		app.setUseTheme(new ThemeResult(site.getJSONObject("theme")));
		return HOME_PAGES.get(app.getThemeValue("layout", 0));
	}
}
