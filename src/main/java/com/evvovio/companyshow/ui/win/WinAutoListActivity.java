/*
 * Shows a list of article entries fetched as a JSON array from the path getDataPath gives, and
 * opens a tapped entry in the article detail page. Subclasses change the page by overriding
 * getPageTitle and getDataPath, as the search page does. The intent can swap the row layout with
 * res_item_view and turn off tapping with Itemclickable. The adapter reads the shared entries
 * array directly, so replacing that array and then setting a new adapter is what refreshes the
 * list.
 */
package com.evvovio.companyshow.ui.win;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目的文章列表
 */
public class WinAutoListActivity extends Activity {
	protected String activityTag = "winautolist";
	private ListView listView;
	/**
	 * Starts empty so taps and adapter calls before the data arrive see no rows.
	 */
	private JSONArray entries = new JSONArray();
	private int resItemView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_win_auto_list);
		// 0 means no custom layout; the column opener passes it for list and doclist columns.
		resItemView = getIntent().getIntExtra("res_item_view", 0);
		if (resItemView == 0) {
			resItemView = R.layout.win_auto_list_item;
		}
		Utils.initTitleBar(this, activityTag, getPageTitle());
		listView = (ListView) findViewById(R.id.auto_list);
		// Book columns pass false, so their rows show but open nothing.
		if (getIntent().getBooleanExtra("Itemclickable", true)) {
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openDetail(entries.optJSONObject(position));
				}
			});
		}
		HttpUtils.getAsync(getDataPath(), new HttpUtils.Callback() {
			@Override
			public void onResult(String body) {
				try {
					entries = new JSONArray(body);
				} catch (JSONException e) {
					Toast.makeText(WinAutoListActivity.this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
				}
				// Set only now, so the empty view appears after loading and not while the request
				// is pending; on a parse failure entries keeps its previous value, which is empty
				// on first load.
				listView.setEmptyView(findViewById(R.id.empty_view));
				listView.setAdapter(new EntryAdapter());
			}
		});
	}

	/* 页面标题: 栏目名 */
	protected String getPageTitle() {
		return getCategory().getCatename();
	}

	/* 数据的地址: 栏目的文章 */
	protected String getDataPath() {
		return "/api/entries?cateid=" + HttpUtils.encode(getCategory().getCateid());
	}

	/**
	 * The key is spelled "cagegory" to match what Utils.comparatorActivity puts in the intent.
	 */
	private Category getCategory() {
		return (Category) getIntent().getSerializableExtra("cagegory");
	}

	/* 打开文章详情, 参数与站内广告相同 */
	private void openDetail(JSONObject entry) {
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", entry.optInt("channel"));
		bundle.putInt("data_load_type", 1);
		BaseBean detail = new BaseBean();
		detail.setChannel(entry.optInt("channel"));
		detail.setId(entry.optInt("id"));
		detail.setTitle(entry.optString("title"));
		detail.setPubdate(entry.optString("pubdate"));
		bundle.putSerializable("detail", detail);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class EntryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entries.length();
		}

		@Override
		public Object getItem(int position) {
			return entries.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/* 行布局中有哪个文本就显示哪项: 标题、日期、内容 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(WinAutoListActivity.this).inflate(resItemView, parent, false);
			JSONObject entry = entries.optJSONObject(position);
			setText(view, R.id.item_title, entry.optString("title"));
			setText(view, R.id.item_time, entry.optString("pubdate"));
			setText(view, R.id.item_content, entry.optString("content"));
			return view;
		}

		/**
		 * Skips ids the row layout does not contain, so one adapter serves every row layout.
		 */
		private void setText(View row, int id, String text) {
			TextView textView = (TextView) row.findViewById(id);
			if (textView != null) {
				textView.setText(text);
			}
		}
	}
}
