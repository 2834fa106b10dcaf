/*
 * Base for the tiled home screens: onCreate fixes the order of setup steps, and addChildView turns
 * one Category into a coloured, titled, clickable tile. Subclasses choose the layout in
 * choiceHomeLayout, load data in initData, style the title bar in addOurTheme and build tiles in
 * initView. A tap on a tile goes through comparatorActivity, which a subclass may override.
 */
package com.evvovio.companyshow.ui.win;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

public abstract  class WindowsSuperActivity extends Activity {

	/**
	 * Layout resource id. choiceHomeLayout must set it, because setContentView reads it on the
	 * very next line.
	 */
	public int reslayout ;
	/**
	 * Fallback tile colours for categories with no background colour of their own.
	 */
	public int [] defaulotColor = new int[]{
            R.color.main_lab_color_1,
            R.color.main_lab_color_2,
            R.color.main_lab_color_3,
            R.color.main_lab_color_4,
            R.color.main_lab_color_5,
            R.color.main_lab_color_6
	};
    /* 选择布局类型 */
    public abstract void choiceHomeLayout();
    public TextView showActivity;

    /**
     * Image loader used by addChildView. Nothing here assigns it, so a subclass must set it before
     * creating tiles.
     */
    ImageLoader cacheBitmap = null;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choiceHomeLayout();
        setContentView(reslayout);
        // initCommonView must follow setContentView because it looks up show_activity in the
        // inflated layout.
        initCommonView();
        initData();
        addOurTheme();
        initView();

    }

    /* 创建共有的view
     * */
    private void initCommonView(){
        showActivity = (TextView) findViewById(R.id.show_activity);
        showActivity.setText(R.string.app_name);
    }

    /*
    * 初始化数据
    * */
    public abstract void initData();

    /*
    *   初始化布局
    * */
    public abstract void initView();
    /**
     * Expects line to contain a center_title TextView and a center_img ImageView. When
     * isSmallTitle is true, the title size drops to 12.
     */
    public void addChildView(final Context context,final Category cate, View line,boolean isSmallTitle){
        if(!Utils.isEmpty(cate.getBgcolor())){
            line.setBackgroundColor(Utils.getSimpleColor(cate.getBgcolor()));
        }else{
            // Math.random() times 6 lies in [0, 6), so the cast gives an index from 0 to 5. For
            // example, 0.83 gives 4.98, which becomes index 4. Tiles without a bgcolor can
            // therefore change colour on every launch.
            line.setBackgroundColor(getResources().getColor(defaulotColor[(int) (Math.random()*defaulotColor.length)]));
        }

        TextView center_title = (TextView) line.findViewById(R.id.center_title);
        center_title.setText(cate.getCatename());
        if(isSmallTitle){
            center_title.setTextSize(12);
        }
        ImageView center_img = (ImageView) line.findViewById(R.id.center_img);

        // The host URL and the category's image path are joined exactly as they are, with no
        // separator added.
        final String imageUrl = BaseApplication.getInstance().getmHostUrl() + cate.getImageurl();


        cacheBitmap.displayImage(imageUrl, center_img, BaseApplication.defaultOptions);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context and category captured when the tile was built, not the clicked
                // view.
                comparatorActivity(context,cate);
            }
        });
    }
    public abstract void addOurTheme();
    public void comparatorActivity(Context context,Category cate){
        Utils.comparatorActivity(context, cate);
    }
}
