package com.evvovio.companyshow.ui.win;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.MoreInfoActivity;
import com.evvovio.companyshow.ui.NavMapActivity;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

public abstract  class WindowsSuperActivity extends Activity {

	public int reslayout ;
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

    ImageLoader cacheBitmap = null;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choiceHomeLayout();
        setContentView(reslayout);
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
    public void addChildView(final Context context,final Category cate, View line,boolean isSmallTitle){
        if(!Utils.isEmpty(cate.getBgcolor())){
            line.setBackgroundColor(Utils.getSimpleColor(cate.getBgcolor()));
        }else{
            line.setBackgroundColor(getResources().getColor(defaulotColor[(int) (Math.random()*4)]));
        }

        TextView center_title = (TextView) line.findViewById(R.id.center_title);
        center_title.setText(cate.getCatename());
        if(isSmallTitle){
            center_title.setTextSize(12);
        }
        ImageView center_img = (ImageView) line.findViewById(R.id.center_img);

        final String imageUrl = BaseApplication.getInstance().getmHostUrl() + cate.getImageurl();


        cacheBitmap.displayImage(imageUrl, center_img, BaseApplication.defaultOptions);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorActivity(context,cate);
            }
        });
    }
    public abstract void addOurTheme();
    public void comparatorActivity(Context context,Category cate){
        Intent intent = null;
        Log.d("comparatorActivity ", "is null " + (cate != null) + " tag " + (cate != null ? cate.getTag() : null));
        if(cate != null){
            if("list".equals(cate.getTag())){
                intent = new Intent(context,WinAutoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cagegory",cate);
                intent.putExtras(bundle);
                intent.putExtra("res_item_view", 0);
                intent.putExtra("item_bean_type", 0);
                intent.putExtra("data_load_type", 1);
            }else if("doclist".equals(cate.getTag())){
                intent = new Intent(context,WinAutoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cagegory",cate);
                intent.putExtras(bundle);
                intent.putExtra("res_item_view", 0);
                intent.putExtra("item_bean_type", 1);
                intent.putExtra("data_load_type", 1);
            }else if("book".equals(cate.getTag())){
                intent = new Intent(context,WinAutoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cagegory",cate);
                intent.putExtras(bundle);
                intent.putExtra("Itemclickable", false);
                intent.putExtra("res_item_view", R.layout.guestbook_item);
                intent.putExtra("item_bean_type", 2);
                intent.putExtra("data_load_type", 1);
            }else if("nav".equals(cate.getTag())){
                intent = new Intent(context,WinAutoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cagegory",cate);
                intent.putExtras(bundle);
                intent.putExtra("res_item_view", R.layout.about_us_item);
                intent.putExtra("item_bean_type", 3);
                intent.putExtra("data_load_type", 1);
            }else if("map".equals(cate.getTag())){
                intent = new Intent(context,NavMapActivity.class);
                intent.putExtra("data_load_type", 1);
            }else if("index".equals(cate.getTag())){//返回到主页
                BaseApplication.getInstance().backFirstQuene();
            }else if("content".equals(cate.getTag())){//文字页面
                intent = new Intent(context,WinDetailActivity.class);
                intent.putExtra("data_load_type", 2);
                intent.putExtra("content", cate.getDes());
                intent.putExtra("title", cate.getCatename());
            }else if("more".equals(cate.getTag())){
                intent = new Intent(context,MoreInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cagegory",cate);
                intent.putExtras(bundle);
            }

            if(intent != null){
                context.startActivity(intent);
            }

        }
    }

}
