/*
 * Builds a home screen of up to ten category tiles, a rotating banner of bundled asset images, and
 * a search bar that slides in over the title. onCreate runs initParams before initControl because
 * control setup reads the category list, banner file names and image loader that initParams fills.
 * Tiles are built only when seven to ten top-level categories exist. Each tile is tagged with its
 * category's id joined to its name, and a tap matches that tag back to a category to open it.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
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
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VerticalGridViewActivity extends Activity implements OnClickListener{

	private LinearLayout titlebarSearch;
	private RelativeLayout defaultTitle;
	private EditText etSearch;
	/* 使用“犹豫模式”，双击退出 */
	Exit exit = new Exit();
	/* 模板列中背景是否显示 */
	private RelativeLayout[] tableColumn = new RelativeLayout[10];
	/**
	 * Slot i of tableColumn receives the tile for cateList[i], and slot i of this array is the
	 * container made visible around it; both have ten slots to match the cap in initParams.
	 */
	private RelativeLayout[] tableColumnParent = new RelativeLayout[10];

	/**
	 * Filled once in initParams and read again by every tile's click handler.
	 */
	List<Category> cateList = new ArrayList<Category>();
	List<String> viewFlowList = null;
	private ViewFlow viewFlow;
	ImageLoader cacheBitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_varticalgridview);
		initParams();
		initControl();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Top-level columns are fetched with parent id "0" and sorted in place by Category's
		// natural order. The loop below keeps the first ten, so indices stay inside the ten-slot
		// view arrays.
		List<Category> columnList = BaseApplication.getInstance().getColumnListByParentId("0");
		Collections.sort(columnList);
		for (int i = 0; i < 10 && i < columnList.size(); i++) {
			cateList.add(columnList.get(i));
		}
		
		try {
			// If listing the folder throws, viewFlowList stays null and the banner below gets no
			// adapter.
			viewFlowList = Arrays.asList(this.getAssets().list("viewflow"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {

		defaultTitle = (RelativeLayout)findViewById(R.id.default_title);
		titlebarSearch = (LinearLayout)findViewById(R.id.titlebar_search);
		etSearch = (EditText)findViewById(R.id.et_search);
		Button btnSearch = (Button)findViewById(R.id.btn_search);
		ImageView btnToSearch = (ImageView)findViewById(R.id.to_search);
		btnToSearch.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		tableColumn[0] = (RelativeLayout) findViewById(R.id.one_left);
		tableColumn[1] = (RelativeLayout) findViewById(R.id.one_right);
		tableColumn[2] = (RelativeLayout) findViewById(R.id.two_left);
		tableColumn[3] = (RelativeLayout) findViewById(R.id.two_right);
		tableColumn[4] = (RelativeLayout) findViewById(R.id.three_left);
		tableColumn[5] = (RelativeLayout) findViewById(R.id.three_right);
		tableColumn[6] = (RelativeLayout) findViewById(R.id.four_left);
		tableColumn[7] = (RelativeLayout) findViewById(R.id.four_right);
		tableColumn[8] = (RelativeLayout) findViewById(R.id.five_left);
		tableColumn[9] = (RelativeLayout) findViewById(R.id.five_right);

		tableColumnParent[0] = (RelativeLayout) findViewById(R.id.one_left_p);
		tableColumnParent[1] = (RelativeLayout) findViewById(R.id.one_right_p);
		tableColumnParent[2] = (RelativeLayout) findViewById(R.id.two_left_p);
		tableColumnParent[3] = (RelativeLayout) findViewById(R.id.two_right_p);
		tableColumnParent[4] = (RelativeLayout) findViewById(R.id.three_left_p);
		tableColumnParent[5] = (RelativeLayout) findViewById(R.id.three_right_p);
		tableColumnParent[6] = (RelativeLayout) findViewById(R.id.four_left_p);
		tableColumnParent[7] = (RelativeLayout) findViewById(R.id.four_right_p);
		tableColumnParent[8] = (RelativeLayout) findViewById(R.id.five_left_p);
		tableColumnParent[9] = (RelativeLayout) findViewById(R.id.five_right_p);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		if (viewFlowList != null && viewFlowList.size() > 0 ) {
			// A null listener leaves slides untappable, and false makes the adapter read each name
			// from the assets folder instead of treating it as a URL.
			viewFlow.setAdapter(
					new ViewFlowAdapter(this, viewFlowList, null, cacheBitmap, false));
			viewFlow.setmSideBuffer(viewFlowList.size()); 
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(0); 
		}
		
		// With fewer than seven categories no tiles are built, so six categories show an empty
		// grid.
		if (7 <= cateList.size() && cateList.size() <= 10) {
			initMain(); 
		}
	}

	/** 初始化table 里面添加linerlayout*/
	private void initMain() {
		int  length = cateList.size();
		for (int i = 0; i < length; i++) {
			Category cate = cateList.get(i);				
			View rowLayout = 
					setRowLayout(LayoutInflater.from(this).inflate(R.layout.vartical_adapter, null), cate);
			// 使子布局 父布局 显示出来
			tableColumnParent[i].setVisibility(View.VISIBLE);
			// Drawable alpha runs from 0 to 255, so 70 makes the container background about 27%
			// opaque.
			tableColumnParent[i].getBackground().setAlpha(70);
			tableColumn[i].addView(rowLayout);
		}
	}
	
	/** 设置 row布局 */
	private View setRowLayout(View linearLayout, final Category cate) {
		// The tag is a plain string join, so id 12 and name "News" give "12News". The click
		// handler rebuilds the same string for each category to find the match.
		linearLayout.setTag(cate.getCateid() + cate.getCatename());
		//设置列名
		TextView itemName = (TextView) linearLayout.findViewById(R.id.item_name);
		itemName.setText(cate.getCatename());
		//设置图片
		ImageView itemImag = (ImageView) linearLayout.findViewById(R.id.item_img);
		String uri = BaseApplication.getInstance().getmHostUrl() + cate.getImageurl();
		cacheBitmap.displayImage(uri, itemImag, BaseApplication.defaultOptions);
		//设置点击事件
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = String.valueOf(v.getTag());
				// The loop does not stop at a match, so every category whose joined id and name
				// equal the tag is opened.
				for (Category category : cateList) {
					if (tag.equals(category.getCateid() + category.getCatename())) {
						Utils.comparatorActivity(VerticalGridViewActivity.this, category);
						// An enter animation of 0 means none, and R.anim.right_left is used as the
						// exit animation for the screen just started.
						overridePendingTransition(0, R.anim.right_left);
					}
				}
			}
		});
		return linearLayout;
	}

	/** 点击按钮退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击按钮按键过多 要抑制（）
			if(event.getRepeatCount()<2){
				pressAgainExit();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 实现 犹豫模式 退出1 */
	private void pressAgainExit() {
		// When exit.isExit() is true the activity finishes. Otherwise a toast asks for another
		// press and exit.doExitInOneSecond() is called.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再点一次退出", Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}

	/**
	 * 点击 事件处理
	 */
	@Override
	public void onClick(View v) {
		TranslateAnimation animation;
		switch (v.getId()) {
		case R.id.to_search:
			// Both animations move along Y by multiples of the view's own height over 500 ms. The
			// search bar enters from one height above (from −1 to 0), while the title leaves
			// upward (from 0 to −1).
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
			        Animation.RELATIVE_TO_SELF, 0, 
			        Animation.RELATIVE_TO_SELF, -1, 
			        Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500L);
			TranslateAnimation disappear = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
			        Animation.RELATIVE_TO_SELF, 0, 
			        Animation.RELATIVE_TO_SELF, 0, 
			        Animation.RELATIVE_TO_SELF, -1);
			disappear.setDuration(500L);
			defaultTitle.startAnimation(disappear);
			defaultTitle.setVisibility(View.GONE);
			titlebarSearch.setAnimation(animation);
			titlebarSearch.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_search:
			String key = etSearch.getText().toString();
			// A non-empty key clears the field, passes the text to SearchViewActivity under the
			// "search" extra, and restores the title with no animation.
			if (!Utils.isEmpty(key)) {
				etSearch.setText("");
				Intent intent = new Intent(this, SearchViewActivity.class);
				intent.putExtra("search", key);
				startActivity(intent);
				defaultTitle.setVisibility(View.VISIBLE);
				titlebarSearch.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, R.string.input_data, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
