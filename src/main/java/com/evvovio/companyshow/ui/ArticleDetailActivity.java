/*
 * Shows one article's title, time and content. With data_load_type 1, which is also the default
 * when the extra is absent, it shows the passed BaseBean's title and date at once, then fetches
 * the full entry by id and replaces all three fields when it arrives. With 2 it shows the title
 * and content carried in the intent and leaves the time view as it is.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情: data_load_type为1时从站点加载detail指定的文章, 为2时显示intent带来的标题和内容
 */
public class ArticleDetailActivity extends Activity {
	private String activityTag = "articledetail";
	private TextView title;
	private TextView time;
	private TextView content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		Utils.initTitleBar(this, activityTag, getString(R.string.app_name));
		title = (TextView) findViewById(R.id.article_detail_title);
		time = (TextView) findViewById(R.id.article_detail_time);
		content = (TextView) findViewById(R.id.article_detail_content);

		if (getIntent().getIntExtra("data_load_type", 1) == 1) {
			BaseBean detail = (BaseBean) getIntent().getSerializableExtra("detail");
			title.setText(detail.getTitle());
			time.setText(detail.getPubdate());
			HttpUtils.getAsync("/api/entry?id=" + detail.getId(), new HttpUtils.Callback() {
				@Override
				public void onResult(String body) {
					try {
						JSONObject entry = new JSONObject(body);
						title.setText(entry.optString("title"));
						time.setText(entry.optString("pubdate"));
						content.setText(entry.optString("content"));
					} catch (JSONException e) {
						Toast.makeText(ArticleDetailActivity.this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			title.setText(getIntent().getStringExtra("title"));
			content.setText(getIntent().getStringExtra("content"));
		}
	}
}
