/*
 * Builds a home screen with a banner carousel on top and a grid of tappable category cells below
 * it, plus a title bar that switches into a search bar. onCreate loads the banners, the categories
 * and the image loader from BaseApplication. It then lays out category rows of three or two cells,
 * and fills the carousel with full banner image URLs. Taps on a category cell or a banner start
 * other activities. The Back key first closes an open search bar, and otherwise needs a second
 * press before the activity finishes.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Exit;
import com.evvovio.companyshow.util.MyAnimations;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CubeColorViewActivity extends Activity implements
		OnClickListener {
	/**
	 * Holds the double-press exit state read by pressAgainExit.
	 */
	Exit exit = new Exit();

	/**
	 * 焦点图
	 */

	private ViewFlow viewFlow;
	/**
	 * 广告集合
	 */
	LinkedList<AppBanner> banList;

	/**
	 * Container for the banner carousel; hidden when there are no banners.
	 */
	private LinearLayout imgGallery;
	private LinearLayout titlebarSearch;
	private RelativeLayout default_title;

	private EditText et_search;

	/**
	 * 图片加载实例
	 */
	private ImageLoader cacheBitmap = null;

	/**
	 * Full banner image URLs in banList order, so adapter position i, view tag i and banList index
	 * i all refer to the same banner.
	 */
	List<String> imgeList;

	/**
	 * Vertical container that receives one inflated row view per group of categories.
	 */
	private LinearLayout cubeColorList;

	/**
	 * 大栏目
	 */
	List<Category> cateList = new ArrayList<Category>();

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// initParams must run before initControl, because buildCubeColorList and initMain read
		// these fields.
		banList = BaseApplication.getInstance().getBanners();
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		// The loader is used both for the category cell icons and for the carousel images.
		cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
	}

	/**
	 * 初始化视图
	 */
	private void initControl() {
		default_title = (RelativeLayout) findViewById(R.id.default_title);
		titlebarSearch = (LinearLayout) findViewById(R.id.titlebar_search);
		imgGallery = (LinearLayout) findViewById(R.id.img_gallery);

		et_search = (EditText) findViewById(R.id.et_search);
		Button btn_search = (Button) findViewById(R.id.btn_search);
		ImageView toSearch = (ImageView) findViewById(R.id.to_search);

		cubeColorList = (LinearLayout) findViewById(R.id.cube_color_list);
		toSearch.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		MyAnimations.initOffset(this);
		// Category rows are built before the carousel, and cacheBitmap must already be set by this
		// point.
		buildCubeColorList();
		initMain();
	}

	/**
	 * 渲染魔方
	 */
	private void buildCubeColorList() {
		// Needs at least two categories; with zero or one nothing is added, and a null list is
		// skipped.
		if (cateList != null && cateList.size() > 1) {
			int length = cateList.size();
			int index = 0;   //栏目下标
			LinearLayout emptyLinearLayoutLeft;
			LinearLayout emptyLinearLayoutRight;
			int viewIndex = 0;   //视图下标

			// For any starting size of two or more, length steps down through values of two or
			// more until it reaches zero, so the loop ends (7 gives 3, 2, 2; 8 gives 3, 3, 2).
			while (length > 0) {
				// Takes a row of three while at least three remain, except when exactly four are
				// left, which become two rows of two instead of a row of three plus a lone cell.
				if (length != 4 && length - 3 >= 0) {
					View v = LayoutInflater.from(this).inflate(
							R.layout.threecolumn_adapter, null);
					emptyLinearLayoutLeft = (LinearLayout) v
							.findViewById(R.id.three_cloumn_left);
					emptyLinearLayoutRight = (LinearLayout) v
							.findViewById(R.id.three_cloumn_right_left);
					LinearLayout emptyLinearLayoutRight2 = (LinearLayout) v
							.findViewById(R.id.three_cloumn_right_right);
					setEmptyLinearLayout(emptyLinearLayoutLeft, cateList.get(index++));
					setEmptyLinearLayout(emptyLinearLayoutRight, cateList.get(index++));
					setEmptyLinearLayout(emptyLinearLayoutRight2, cateList.get(index++));

					// viewIndex adds rows in order, so categories fill the grid top to bottom in
					// list order.
					cubeColorList.addView(v, viewIndex++);
					length -= 3;
				} else if (length % 2 == 0 && length - 2 >= 0) {
					View v = LayoutInflater.from(this).inflate(
							R.layout.twocolumn_adapter, null);
					emptyLinearLayoutLeft = (LinearLayout) v
							.findViewById(R.id.two_cloumn_left);
					emptyLinearLayoutRight = (LinearLayout) v
							.findViewById(R.id.two_cloumn_right);
					setEmptyLinearLayout(emptyLinearLayoutLeft, cateList.get(index++));
					setEmptyLinearLayout(emptyLinearLayoutRight, cateList.get(index++));

					cubeColorList.addView(v, viewIndex++);
					length -= 2;
				}
			}
		}
	}

	/**
	 * 初始化焦点图
	 */
	private void initMain() {
		if (banList != null && banList.size() > 0) {
			imgeList = new ArrayList<String>();
			for (AppBanner appBanner : banList) {
				// Banner paths are relative and are prefixed with the host URL from
				// BaseApplication.
				imgeList.add(BaseApplication.getInstance().getmHostUrl()
						+ appBanner.getImgurl());
			}
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			// 显示几张广告图 焦点图
			viewFlow.setAdapter(new ImageAdapter(CubeColorViewActivity.this,
					imgeList, onCilck));
			viewFlow.setmSideBuffer(imgeList.size());
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(0);// 设置初始位置
		} else {
			// With no banners, the carousel area is removed so the grid moves up.
			imgGallery.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充栏目格子的图片、标题、背景色和点击事件
	 */
	private void setEmptyLinearLayout(LinearLayout view, Category cate) {
		ImageView emptyImageView = (ImageView) view.findViewById(R.id.item_img);
		// Category image paths are relative as well and get the same host prefix.
		String imgpath = BaseApplication.getInstance().getmHostUrl()
				+ cate.getImageurl();
		cacheBitmap.displayImage(imgpath, emptyImageView,
				BaseApplication.defaultOptions);
		TextView textView = (TextView) view.findViewById(R.id.item_title);
		textView.setText(cate.getCatename());
		// The background colour is changed only when the category defines one; otherwise the
		// layout's own background stays.
		if (!Utils.isEmpty(cate.getBgcolor())) {
			view.setBackgroundColor(Utils.getSimpleColor(cate.getBgcolor()));
		}
		// The category name is the tag that the click handler uses to find the category again in
		// cateList.
		view.setTag(cate.getCatename());
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = String.valueOf(v.getTag());
				// Every category whose name equals the tag is opened, each followed by the
				// transition animation.
				for (Category cate : cateList) {
					if (cate.getCatename().equals(title)) {
						Utils.comparatorActivity(CubeColorViewActivity.this, cate);
						overridePendingTransition(0, R.anim.right_left);
					}
				}

			}
		});
	}

	/**
	 * 焦点图点击事件
	 */
	OnClickListener onCilck = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the adapter position set in ImageAdapter.getView, so it indexes banList
			// directly.
			int index = Integer.parseInt(v.getTag().toString());

			AppBanner appBanner = banList.get(index);
			// A "location" banner opens an article detail screen and an "http" banner opens a web
			// view; any other type does nothing.
			if ("location".equals(appBanner.getBanner_type())) {
				Intent intent = new Intent(getBaseContext(),
						ArticleDetailActivity.class);

				Bundle bundle = new Bundle();
				// The banner's channel is sent both as "mode" and inside the BaseBean, and
				// value_location becomes the article id.
				bundle.putInt("mode", appBanner.getChannel());
				bundle.putInt("data_load_type", 1);
				BaseBean baseBean = new BaseBean();
				baseBean.setChannel(appBanner.getChannel());
				baseBean.setId(appBanner.getValue_location());
				baseBean.setTitle(appBanner.getTitle());
				baseBean.setPubdate(appBanner.getPubdate());
				bundle.putSerializable("detail", baseBean);
				intent.putExtras(bundle);
				// NEW_TASK is added because the intent is built from the base context rather than
				// from this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else if ("http".equals(appBanner.getBanner_type())) {

				Intent intent = new Intent(getBaseContext(),
						ShowWebViewActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("http_url", appBanner.getValue_http());
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_search: {
			// Moves from one own height above into place, so the search bar drops down from the
			// top.
			Animation left_right = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0.0f);
			left_right.setDuration(500);
			// Moves from in place to one own height up, so the normal title slides out upward
			// before it is set to GONE.
			Animation left_right_back = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1);
			left_right_back.setDuration(500);
			default_title.startAnimation(left_right_back);

			default_title.setVisibility(View.GONE);
			titlebarSearch.setAnimation(left_right);
			titlebarSearch.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.btn_search: {
			String keyword = et_search.getText().toString();
			// Only an exactly empty string is rejected; a keyword of spaces is still sent to the
			// search screen.
			if (!"".equals(keyword)) {
				et_search.setText("");
				Intent search = new Intent(this, SearchViewActivity.class);
				search.putExtra("search", keyword);
				startActivity(search);
				// After the search starts, the normal title comes back and the search bar hides.
				default_title.setVisibility(View.VISIBLE);
				titlebarSearch.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, R.string.input_data, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		default:
			break;
		}
	}

	/*
	 * 当键盘点击返回按钮的时候
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back presses with a repeat count below two are consumed here; later repeats of a
			// held key return false.
			if (event.getRepeatCount() < 2) {
				// When the search bar is open, Back closes it instead of counting toward exit.
				if (default_title.getVisibility() == View.GONE&&titlebarSearch.getVisibility() == View.VISIBLE) {
					default_title.setVisibility(View.VISIBLE);
					titlebarSearch.setVisibility(View.GONE);
				} else {
					pressAgainExit();
				}
				isTrue = true;
			}
			break;
		default:
			// Keys other than Back go to the default Activity handling.
			isTrue = super.onKeyDown(keyCode, event);
			break;
		}
		return isTrue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cubecolorview);
		initParams();
		initControl();
	}

	/**
	 * Supplies one carousel image view per URL; each view is tagged with its position and shares
	 * the banner click listener, which reads that tag.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> list;
		private LayoutInflater mInflater;
		private OnClickListener onClick;

		public ImageAdapter(Context c, List<String> list, OnClickListener on) {
			mContext = c;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
			this.onClick = on;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			// Item and id are both the position, because the click handler needs only the index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = null;
			// convertView is replaced, so a new item view is inflated on every call.
			convertView = mInflater.inflate(R.layout.item_3d, null);
			imgView = (ImageView) convertView.findViewById(R.id.threed_item);
			imgView.setTag(position);
			imgView.setOnClickListener(onClick);
			String imageUrl = list.get(position);
			// Empty URLs leave the image view without a loaded image.
			if (!Utils.isEmpty(imageUrl)) {
				cacheBitmap.displayImage(imageUrl, imgView,
						BaseApplication.defaultOptions);
			}

			return convertView;
		}
	}

	/**
	 * 在1秒内点击两次就会退出
	 */
	private void pressAgainExit() {
		// The first press shows a toast and arms the Exit helper; a second press while it is armed
		// finishes the activity.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再点一次退出",
					Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}
}
