/*
 * Lists the notices fetched from /api/notices, each shown with a delete button by
 * NotificationAdapter. onCreate registers the activity with the application under the
 * "notification" tag, themes the views and starts the request; the callback parses the JSON into
 * arraylist and calls showNotices. onResume also calls showNotices, which clears the list until
 * fetched data is present and otherwise rebuilds the adapter from the stored list.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends Activity {
	
	private TextView title;
	private ImageView go_back;
	private ListView list;
	private List<HashMap> arraylist;
	private Button back;
	private Button clear;
	NotificationAdapter adapter;
	private Handler handler;
	/**
	 * The same key is used to register with the application in onCreate and to leave through the
	 * back image.
	 */
	private String activityTag = "notification";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		list = (ListView) findViewById(R.id.notification_list);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Intent getindex = new Intent(NotificationActivity.this, NotificationActivity.class);
				startActivity(getindex);
			}
		};
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});
		title = (TextView) findViewById(R.id.show_activity);
		title.setText(R.string.send_feedback);
		BaseApplication.getInstance().addQuene(activityTag, this);

		addOurTheme();
		HttpUtils.getAsync("/api/notices", new HttpUtils.Callback() {
			@Override
			public void onResult(String body) {
				try {
					// The body must be a JSON array of objects, each with an int id and a string
					// content. A missing or mistyped field throws JSONException, which shows a
					// toast instead of calling showNotices.
					JSONArray notices = new JSONArray(body);
					arraylist = new ArrayList<HashMap>();
					for (int i = 0; i < notices.length(); i++) {
						HashMap<String, Object> notice = new HashMap<String, Object>();
						notice.put("id", notices.getJSONObject(i).getInt("id"));
						notice.put("content", notices.getJSONObject(i).getString("content"));
						arraylist.add(notice);
					}
					showNotices();
				} catch (JSONException e) {
					Toast.makeText(NotificationActivity.this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加载主题
	 */
	private void addOurTheme() {
		Utils.setViewBg((RelativeLayout) findViewById(R.id.title_bar));
		Utils.setViewBg((TextView) findViewById(R.id.show_activity));
		Utils.setViewBg((ScrollView) findViewById(R.id.content_view));
		Utils.setViewBg((TextView) findViewById(R.id.article_detail_title));
		Utils.setViewBg((TextView) findViewById(R.id.article_detail_time));
		Utils.setViewBg((TextView) findViewById(R.id.article_detail_content));
	}
	

	@Override
	public void onResume() {
		super.onResume();
		showNotices();
	}

	/**
	 * 显示通知列表
	 */
	private void showNotices() {
		// A list that is still null or empty clears the adapter. Otherwise the maps are split into
		// parallel arrays in which id[i] belongs to content[i], the form NotificationAdapter
		// takes.
		if (arraylist != null && arraylist.size() != 0) {
			String[] content = new String[arraylist.size()];
			int[] id = new int[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				content[i] = (String) arraylist.get(i).get("content");
				// The cast holds because the callback stored the id from getInt, which autoboxes
				// it as an Integer.
				id[i] = (Integer) arraylist.get(i).get("id");
			}
			adapter = new NotificationAdapter(this, id, content);
			list.setAdapter(adapter);
		} else {
			list.setAdapter(null);
		}
	}
	
}
