/*
 * Shows a banner carousel above a fixed layout of seven category slots: two image-only slots and
 * five cells with an image and a title. onCreate gets the banners and categories from
 * BaseApplication and sorts the categories. It places the first seven into the slots in a fixed
 * order, and when there are banners it fills the carousel with full image URLs. Tapping a slot
 * opens the matching category, and tapping a banner opens an article or a web page depending on
 * its type. The title bar can switch into a search bar, and Back either closes that bar or needs a
 * second press before the activity finishes.
 */
package com.evvovio.companyshow.ui;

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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CubeImageViewActivity extends Activity implements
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

    private LinearLayout titlebarSearch;
    private RelativeLayout default_title;

    private EditText et_search;

    /**
     * 图片加载实例
     */
    private ImageLoader cacheBitmap = null;

    /**
     * Full banner image URLs in banList order, so adapter position i, view tag i and banList index
     * i refer to the same banner.
     */
    List<String> imgeList;

    /**
     * The five titled category cells of the fixed layout, filled by setEmptyLinearLayout.
     */
    private LinearLayout topRightLeft, topRightRight, buttomRightLeft, buttomRightRight, buttomLeftCube;
    private CircleFlowIndicator indic;

    /**
     * 大栏目
     */
    List<Category> cateList = new ArrayList<Category>();

    /**
     * 初始化参数
     */
    private void initParams() {
        // initParams must run before initControl, because the slot filling and the carousel read
        // these fields.
        banList = BaseApplication.getInstance().getBanners();
        cateList = BaseApplication.getInstance().getColumnListByParentId("0");
        // Sorting follows Category's own ordering, and that order decides which category lands in
        // which slot.
        Collections.sort(cateList);
        // The loader is shared by the slot images and the carousel adapter.
        cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
    }

    /**
     * 初始化视图
     */
    private void initControl() {
        default_title = (RelativeLayout) findViewById(R.id.default_title);
        titlebarSearch = (LinearLayout) findViewById(R.id.titlebar_search);

        et_search = (EditText) findViewById(R.id.et_search);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        ImageView toSearch = (ImageView) findViewById(R.id.to_search);

        topRightLeft = (LinearLayout) findViewById(R.id.top_right_left);
        topRightRight = (LinearLayout) findViewById(R.id.top_right_right);
        buttomRightLeft = (LinearLayout) findViewById(R.id.buttom_right_left);
        buttomRightRight = (LinearLayout) findViewById(R.id.buttom_right_right);
        buttomLeftCube = (LinearLayout) findViewById(R.id.buttom_left_cube);

        toSearch.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        MyAnimations.initOffset(this);
        // The flow indicator and time span are set here, before the adapter exists; initMain sets
        // them again when there are banners.
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(4500);
        // Categories are placed before the carousel, and cacheBitmap must already be set.
        buildCubeColorList();
        initMain();
    }

    /**
     * 渲染魔方
     */
    private void buildCubeColorList() {
        // Slots are filled only when there are at least seven categories; with fewer, every slot
        // keeps its layout defaults, and categories past the seventh are not shown.
        if (cateList != null && cateList.size() >= 7) {
            ImageView leftCube = (ImageView) findViewById(R.id.cube_image_left);
            ImageView rightCube = (ImageView) findViewById(R.id.cube_image_right);
            // List positions 0 and 6 go to the two image-only slots, and positions 1 to 5 go to
            // the titled cells.
            setEmptyImageView(leftCube, cateList.get(0));
            setEmptyLinearLayout(topRightLeft, cateList.get(1));
            setEmptyLinearLayout(topRightRight, cateList.get(2));
            setEmptyLinearLayout(buttomRightLeft, cateList.get(3));
            setEmptyLinearLayout(buttomRightRight, cateList.get(4));
            setEmptyLinearLayout(buttomLeftCube, cateList.get(5));
            setEmptyImageView(rightCube, cateList.get(6));
        }
    }


    /**
     * 初始化焦点图
     */
    private void initMain() {
        if (banList != null && banList.size() > 0) {
            imgeList = new ArrayList<String>();
            for (AppBanner appBanner : banList) {
                // Banner paths are relative and get the host URL from BaseApplication as a prefix.
                imgeList.add(BaseApplication.getInstance().getmHostUrl()
                        + appBanner.getImgurl());
            }
            viewFlow = (ViewFlow) findViewById(R.id.viewflow);
            // 显示几张广告图 焦点图
            viewFlow.setAdapter(new ImageAdapter(CubeImageViewActivity.this,
                    imgeList, onCilck));
            // The carousel gets the adapter, a side buffer equal to the banner count, the
            // indicator, a 4500 time span and a start at position 0.
            viewFlow.setmSideBuffer(imgeList.size());
            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            viewFlow.setFlowIndicator(indic);
            viewFlow.setTimeSpan(4500);
            viewFlow.setSelection(0);// 设置初始位置
        } else {
            // With no banners, the whole top area holding the carousel is removed.
            findViewById(R.id.top_view).setVisibility(View.GONE);
        }
    }

    /**
     * 填充栏目格子的图片、标题、圆角背景和点击事件
     */
    private void setEmptyLinearLayout(LinearLayout view, Category cate) {
        ImageView emptyImageView = (ImageView) view
                .findViewById(R.id.center_img);
        // Category image paths are relative and get the same host prefix.
        String imgpath = BaseApplication.getInstance().getmHostUrl()
                + cate.getImageurl();
        cacheBitmap.displayImage(imgpath, emptyImageView,
                BaseApplication.defaultOptions);
        TextView textView = (TextView) view.findViewById(R.id.center_title);
        textView.setText(cate.getCatename());
        String bgcolor = cate.getBgcolor();
        // Only a non-empty colour is passed to Utils.setBackgroundOfView, along with 15; otherwise
        // the cell keeps its layout background.
        if (!Utils.isEmpty(bgcolor)) {
            Utils.setBackgroundOfView(view, 15,
                    bgcolor);
        }
        // The category name is the tag used by the click handler to find the category again in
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
                        Utils.comparatorActivity(CubeImageViewActivity.this, cate);
                        overridePendingTransition(0, R.anim.right_left);
                    }
                }

            }
        });

    }

    /**
     * Loads the category image into a slot that has no title, and wires the same name-tag lookup
     * used by the titled cells.
     */
    private void setEmptyImageView(ImageView emptyImageView, Category cate) {
        String imgpath = BaseApplication.getInstance().getmHostUrl()
                + cate.getImageurl();
        cacheBitmap.displayImage(imgpath, emptyImageView,
                BaseApplication.defaultOptions);
        // Tagging the ImageView itself means the whole image is the tap target.
        emptyImageView.setTag(cate.getCatename());
        emptyImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = String.valueOf(v.getTag());
                for (Category cate : cateList) {
                    if (cate.getCatename().equals(title)) {
                        Utils.comparatorActivity(CubeImageViewActivity.this, cate);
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
            // The tag is the adapter position from ImageAdapter.getView, so it indexes banList
            // directly.
            int index = Integer.parseInt(v.getTag().toString());

            AppBanner appBanner = banList.get(index);
            // A "location" banner opens an article detail screen and an "http" banner opens a web
            // view; other types are ignored.
            if ("location".equals(appBanner.getBanner_type())) {
                Intent intent = new Intent(getBaseContext(),
                        ArticleDetailActivity.class);

                Bundle bundle = new Bundle();
                // The channel is sent both as "mode" and inside the BaseBean, and value_location
                // becomes the article id.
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
                // this activity.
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
                // Moves from one own height above into place, so the search bar drops in from the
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
                // Only an exactly empty string is rejected; a keyword of spaces is still sent to
                // the search screen.
                if (!"".equals(keyword)) {
                    et_search.setText("");
                    Intent search = new Intent(this, SearchViewActivity.class);
                    search.putExtra("search", keyword);
                    startActivity(search);
                    // After the search starts, the normal title comes back and the search bar
                    // hides.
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

                // Back presses with a repeat count below two are consumed; later repeats of a held
                // key return false.
                if (event.getRepeatCount() < 2) {
                    // An open search bar is closed by Back instead of counting toward exit.
                    if (default_title.getVisibility() == View.GONE && titlebarSearch.getVisibility() == View.VISIBLE) {
                        default_title.setVisibility(View.VISIBLE);
                        titlebarSearch.setVisibility(View.GONE);
                    } else {
                        pressAgainExit();
                    }
                    isTrue = true;
                }
                break;
            default:
                // Keys other than Back get the default Activity handling.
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
        setContentView(R.layout.activity_cubeimageview);
        initParams();
        initControl();
    }

    /**
     * Supplies one carousel image view per URL; each view is tagged with its position and shares
     * the banner click listener, which reads that tag.
     */
    class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> list;
        private OnClickListener onClick;

        public ImageAdapter(Context c, List<String> list, OnClickListener on) {
            mInflater = (LayoutInflater) c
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
            // Item and id are both the position, since the click handler needs only the index.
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
            // An empty URL leaves the image view without a loaded image.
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
