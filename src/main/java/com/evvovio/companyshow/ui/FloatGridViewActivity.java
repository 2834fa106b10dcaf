/*
 * Shows the home screen as a scrolling grid of top-level categories under an optional picture
 * carousel fed from the app's viewflow asset folder. onCreate loads data in initParams, binds
 * views and adapters in initControl, then applies theme colours. The grid adapter and item clicks
 * read the shared cateList and cacheBitmap fields, so initParams has to run first. Tapping a cell
 * hands the chosen Category to Utils.comparatorActivity. The title bar swaps between a plain bar
 * and a search bar: searching opens SearchViewActivity, and Back first closes an open search bar,
 * otherwise it needs a second press to finish.
 */
package com.evvovio.companyshow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.adapter.ViewFlowAdapter;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Exit;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 首页(总览分类标签)
 */
public class FloatGridViewActivity extends Activity implements OnClickListener {
	/**
	 * Armed by the first Back press so that a second one can finish the activity; see
	 * pressAgainExit.
	 */
	Exit exit = new Exit();// 退出实例

	private RelativeLayout defaultTitle;// 默认标题栏
	private LinearLayout titlebarSearch;// 搜索栏
	private EditText etSearch;// 搜索文本框
	private GridView gridView;
	private ViewFlow viewFlow;

	/**
	 * Stays null until initParams, and MyAdapter.getView calls displayImage on it, so no grid cell
	 * may be drawn before initParams runs.
	 */
	private ImageLoader cacheBitmap = null;
	/**
	 * Replaced in initParams by a sorted list; grid positions map one to one to indexes here.
	 */
	List<Category> cateList = new ArrayList<Category>();

	/**
	 * File names in the viewflow asset folder; stays null if listing throws, and then initControl
	 * gives the carousel no adapter.
	 */
	List<String> viewFlowList = null;

	/**
	 * Applies the shared theme background to the title bar and the show_activity text; it runs
	 * after setContentView so both views exist.
	 */
	private void addOurTheme() {
		Utils.setViewBg((RelativeLayout) findViewById(R.id.title_bar));
		Utils.setViewBg((TextView) findViewById(R.id.show_activity));
	}

	private void initControl() {
		initWidget();
		// Item positions equal cateList indexes because MyAdapter draws cateList in order.
		gridView.setAdapter(new MyAdapter(this));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				Utils.comparatorActivity(FloatGridViewActivity.this, cateList.get(position));
				// Passes 0 as the enter animation and right_left as the exit animation.
				overridePendingTransition(0, R.anim.right_left); // 自定义界面切换动画
			}
		});

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// A null or empty asset list leaves the carousel without adapter, indicator or timing.
		if (viewFlowList != null && viewFlowList.size() > 0) {
			viewFlow.setAdapter(new ViewFlowAdapter(this, viewFlowList, null, cacheBitmap, false));
			// The side buffer is set to the image count, e.g. three asset files give a buffer of
			// three.
			viewFlow.setmSideBuffer(viewFlowList.size());
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			// 4500 is passed as the carousel's time span; setSelection(0) then starts on the first
			// image.
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(0);
		}
	}

	private void initWidget() {
		defaultTitle = (RelativeLayout) findViewById(R.id.default_title);
		titlebarSearch = (LinearLayout) findViewById(R.id.titlebar_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		Button btnSearch = (Button) findViewById(R.id.btn_search);
		ImageView toSearch = (ImageView) findViewById(R.id.to_search);
		toSearch.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
	}

	private void initParams() {
		try {
			// Arrays.asList wraps the array returned by AssetManager.list, so the list has a fixed
			// size.
			viewFlowList = Arrays.asList(getAssets().list("viewflow"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Asks BaseApplication for the categories under parent id "0", then sorts them by
		// Category's natural ordering.
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		Collections.sort(cateList);
		cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
	}

	/**
	 * 判断是否退出应用
	 */
	private void pressAgainExit() {
		// The first press shows the toast and arms the Exit instance; a press while isExit() is
		// true finishes the activity.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再点一次退出", Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键
			if (event.getRepeatCount() < 2) {
				// With the search bar open, Back closes it and restores the plain title instead of
				// counting toward exit.
				if (defaultTitle.getVisibility() == View.GONE && titlebarSearch.getVisibility() == View.VISIBLE) {
					defaultTitle.setVisibility(View.VISIBLE);
					titlebarSearch.setVisibility(View.GONE);
				} else {
					pressAgainExit();
				}
				bool = true;
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_search: {
			// The show animation slides the search bar down from one own-height above into place;
			// the hide animation slides the plain bar up by its own height, each over 500 ms.
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(500);
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(500);
			// startAnimation runs the hide at once, while setAnimation attaches the show so it
			// plays once the now-visible bar is drawn.
			defaultTitle.startAnimation(mHiddenAction);
			defaultTitle.setVisibility(View.GONE);
			titlebarSearch.setAnimation(mShowAction);
			titlebarSearch.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.btn_search:
			String msg = etSearch.getText().toString();
			// Only the exact empty string is rejected, so whitespace still counts as a query. On
			// success the field is cleared, the text goes out as the "search" extra, and the plain
			// title bar returns.
			if (!"".equals(msg)) {

				etSearch.setText("");
				Intent intent = new Intent(FloatGridViewActivity.this, SearchViewActivity.class);
				intent.putExtra("search", msg);
				FloatGridViewActivity.this.startActivity(intent);
				defaultTitle.setVisibility(View.VISIBLE);
				titlebarSearch.setVisibility(View.GONE);
			} else {
				Toast.makeText(FloatGridViewActivity.this, R.string.input_data, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView; initParams precedes initControl
		// because the adapters read cateList and cacheBitmap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_floatgridview);
		initParams();
		initControl();
		addOurTheme();
	}

	/**
	 * Grid adapter over cateList; getItem and getItemId both return the position, and each getView
	 * inflates a fresh float_adapter view without reusing convertView.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		MyAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {
			return cateList != null ? cateList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.float_adapter, null);
			ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
			// The URL is the host prefix from getmHostUrl followed by the category's image path.
			String imgUrl = BaseApplication.getInstance().getmHostUrl() + cateList.get(position).getImageurl();
			cacheBitmap.displayImage(imgUrl, item_img, BaseApplication.defaultOptions);
			TextView item_name = (TextView) view.findViewById(R.id.item_name);
			item_name.setText(cateList.get(position).getCatename());
			return view;
		}
	}
}
