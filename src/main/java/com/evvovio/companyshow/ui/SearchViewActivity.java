/*
 * Reuses the column article list for search results: the "search" extra becomes both the page
 * title and the URL-encoded keyword of the request.
 */
package com.evvovio.companyshow.ui;

import com.evvovio.companyshow.ui.win.WinAutoListActivity;
import com.evvovio.companyshow.util.HttpUtils;

/**
 * 搜索结果: 标题或内容中含有关键字的文章, 列出和打开的方式同栏目列表
 */
public class SearchViewActivity extends WinAutoListActivity {
	{
		activityTag = "searchview";
	}

	@Override
	protected String getPageTitle() {
		return getIntent().getStringExtra("search");
	}

	@Override
	protected String getDataPath() {
		return "/api/search?keyword=" + HttpUtils.encode(getIntent().getStringExtra("search"));
	}
}
