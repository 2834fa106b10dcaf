/*
 * Holds state shared by the app's screens behind one lazily created instance returned by
 * getInstance. That state covers category columns keyed by parent id, the server host URL, the
 * current theme, banners, location values and a registry of open activities. Screens read
 * categories through getColumnListByParentId and load images through getImageLoader, which
 * configures the Universal Image Loader singleton on first use. The activity registry lets
 * backFirstQuene close every registered screen except the two home pages. Most other members are
 * plain getters and setters over these fields.
 */
package com.evvovio.companyshow.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.ThemeResult;
import com.evvovio.companyshow.bean.net.entity.ApkBase;
import com.evvovio.companyshow.util.beanrefui.BeanRef;
import com.evvovio.companyshow.util.pagerefui.IntentRef;
import com.evvovio.csezjy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {
	/**
	 * Set by getInstance on its first call and reused after that.
	 */
	private static BaseApplication instance;

	/**
	 * Shared by the tile image loads. The same placeholder drawable shows while loading, for an
	 * empty URI and on failure. Bitmaps decode as RGB_565, which uses two bytes per pixel instead
	 * of four and has no alpha channel.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_evvovio) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_evvovio)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.default_evvovio) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）

			.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
			.build();
	private BMapManager appMap;

	/**
	 * Open activities keyed by a name the caller chooses. addQuene with an existing key replaces
	 * the stored activity without finishing the old one.
	 */
	private Map<String, Activity> quene = new HashMap<String, Activity>();// 当前的Activity的栈
	private boolean mHasUpdate = false;
	/** 标识是否正在升级 */
	private boolean mUpdateing = false;

	private ThemeResult useTheme;
	private String themeFilePath;// 皮肤文件的存放路径

	// 当前有更新的app
	private ApkBase mUpLoadApp;
	private String mVersionName;
	private int mVersionCode;
	/**
	 * Prefix that addChildView puts in front of each category's image path.
	 */
	private String mHostUrl;
	/**
	 * 保存是否显示用户输入的码
	 */
	private boolean show_msg = true;
	private String updateAppFilePath = null;
	/* 每列下面的栏目数据 */
	private Map<String, List<Category>> columnList = new HashMap<String, List<Category>>();
	private List<Category> navColumnList = new ArrayList<Category>();
	private double latitude;
	private double longitude;
	private boolean up_load_coordinate = false;// 个人中心是否更新坐标
	private boolean get_all_push_msg = true;
	private boolean get_my_push_msg = true;
	/* 是否显示3D菜单 */
	private boolean isShowNav = false;
	/* 当前软件总计多少家公司在此应用平台上 **/
	private int companyNumber = 0;
	/**
	 * Sets the disk cache folder for images only if it is set before the first getImageLoader
	 * call.
	 */
	private String cacheDir;
    private LinkedList<AppBanner> banners = new LinkedList<AppBanner>();
    /* 保存制定客户端默认的类与类之间的关系 **/
	private Map<String,List<BeanRef>> refMap = new HashMap<String,List<BeanRef>>();
	private List<IntentRef> activityRef = new ArrayList<IntentRef>();
    private BaseApplication(){
    }

	/**
	 * Stays null until getImageLoader first runs, then keeps the shared ImageLoader instance.
	 */
	protected ImageLoader imageLoader;

	public void addQuene(final String key, final Activity act) {
		quene.put(key, act);
	}

	/**
	 * Returns the single stored instance and creates it on the first call.
	 */
	public static BaseApplication getInstance() {
		if (null == instance) {
			instance = new BaseApplication();
		}
		return instance;
	}

	/**
	 * Default configuration: loading threads run two steps below normal priority, and only one
	 * size of each image is kept in memory. Disk files are named by the MD5 of the image URI, and
	 * the newest request is served first (LIFO). The disk cache is capped at 10*1024*1024 =
	 * 10,485,760 bytes and the memory LRU cache at 5 MB, with debug logging on.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(10*1024*1024)
                .memoryCache(new LruMemoryCache(5*1024*1024))
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

    /**
     * Same setup as the default, but with a 2 MB memory cache and an UnlimitedDiscCache that
     * stores files under cacheDirPath, and without debug logging.
     */
    public static void initImageLoader(Context context,String cacheDirPath) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheSize(10*1024*1024)
                .memoryCache(new LruMemoryCache(2*1024*1024))
				.discCache(new UnlimitedDiscCache(new File(cacheDirPath)))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Merges the given map into the stored one. A parent id that is already present gets the new
     * list, and all other entries stay.
     */
    public void addColumnList(Map<String, List<Category>> columnList) {
        this.columnList.putAll(columnList);
    }
    /**
     * Loops over a copy because removing keys from quene while iterating its own key set would
     * throw ConcurrentModificationException. Activities under "btblisthome_pages" and
     * "btbgridhome_pages" stay open and registered. Every other entry is finished and then
     * removed.
     */
    public void backFirstQuene(){
        Map<String,Activity> quene_bak = new HashMap<String,Activity>();
        quene_bak.putAll(quene);
        for (String key : quene_bak.keySet()) {
            if ("btblisthome_pages".equals(key)
                    || "btbgridhome_pages".equals(key)) {
                // 保留首页
            } else {
                quene.get(key).finish();
                quene.remove(key);

            }

        }
        quene_bak.clear();
    }

	public ThemeResult getUseTheme() {
		return useTheme;
	}
	/**
	 * Linear search for the first IntentRef whose source and target both equal the given tags. It
	 * returns null when nothing matches or the list is null.
	 */
	public IntentRef findActivityRefByTarget(Object sourceTag,Object targetTag){
		IntentRef ref = null;
		if(activityRef != null){
			for(IntentRef intentRef:activityRef){
				if(intentRef.getSource().equals(sourceTag) && intentRef.getTarget().equals(targetTag)){
					ref = intentRef;
					break;
				}
			}
		}

		return ref;
	}
	public BMapManager getAppMap() {
		return appMap;
	}

    public LinkedList<AppBanner> getBanners() {
        return banners;
    }

    public Map<String, List<Category>> getColumnList() {
		return columnList;
	}

	/**
	 * Returns the stored list itself, so sorting or editing it changes what later callers get. It
	 * returns null when the parent id has no entry.
	 */
	public List<Category> getColumnListByParentId(String parentId) {
		List<Category> list = null;
		if (columnList != null) {

			return columnList.get(parentId);

		}

		return list;

	}
	public int getCompanyNumber() {
		return companyNumber;
	}
	/**
	 * Builds the loader only on the first call. Later calls return the same instance even if
	 * cacheDir changes afterwards. A non-empty cacheDir selects the configuration that caches on
	 * disk under that folder. Otherwise the default configuration is built with the application
	 * context.
	 */
	public ImageLoader getImageLoader(Context context) {

		if (imageLoader == null) {
            if(cacheDir != null && !"".equals(cacheDir)){
                initImageLoader(context,cacheDir);
            }else{
                initImageLoader(context.getApplicationContext());
            }

			imageLoader = ImageLoader.getInstance();

		}
		return imageLoader;
	}
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<Category> getNavColumnList() {
		return navColumnList;
	}

	public Map<String, Activity> getQuene() {
		return quene;
	}

    public Map<String,List<BeanRef>> getRefMap() {
        return refMap;
    }

    public String getThemeFilePath() {
		return themeFilePath;
	}

	/**
	 * Chooses which map of the theme set by setUseTheme to read: 0 for homepage, 1 for theme
	 * style, 2 for material. Any other type returns the empty string.
	 */
	public String getThemeValue(String key, int type) {
		String value = "";
		switch (type) {
		case 0:
			value = useTheme.getHomepage().get(key);
			break;
		case 1:
			value = useTheme.getTheme_sytle().get(key);
			break;
		case 2:
			value = useTheme.getMaterial().get(key);
			break;
		default:
			break;
		}
		return value;
	}
	public String getUpdateAppFilePath() {
		return updateAppFilePath;
	}

	public String getmHostUrl() {
		return mHostUrl;
	}

	public ApkBase getmUpLoadApp() {
		return mUpLoadApp;
	}

	public int getmVersionCode() {
		return mVersionCode;
	}

	public String getmVersionName() {
		return mVersionName;
	}
	public boolean isGet_all_push_msg() {
		return get_all_push_msg;
	}

	public boolean isGet_my_push_msg() {
		return get_my_push_msg;
	}

	public boolean isShowNav() {
		return isShowNav;
	}

    public boolean isShow_msg() {
		return show_msg;
	}

	public boolean isUp_load_coordinate() {
		return up_load_coordinate;
	}
	public boolean ismHasUpdate() {
		return mHasUpdate;
	}

	public boolean ismUpdateing() {
		return mUpdateing;
	}

	/**
	 * Drops the registry entry without finishing the activity, unlike backFirstQuene.
	 */
	public void minQueneByKey(final String key) {
		if (quene != null) {

			quene.remove(key);

		}
	}

    /**
     * Replaces the list reference, and findActivityRefByTarget searches the new list from then on.
     * A null list there simply yields no match.
     */
    public void setActivityRef(List<IntentRef> activityRef) {
        this.activityRef = activityRef;
    }
    public void setAppMap(BMapManager appMap) {
		this.appMap = appMap;
	}

    /**
     * Copies into the existing LinkedList rather than replacing it, so a list already returned by
     * getBanners shows the new banners. Passing null makes addAll throw NullPointerException after
     * the old banners are cleared.
     */
    public void setBanners(List<AppBanner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
    }

    /**
     * Has an effect only when called before the first getImageLoader.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

	public void setCompanyNumber(int companyNumber) {
		this.companyNumber = companyNumber;
	}

	public void setGet_all_push_msg(boolean get_all_push_msg) {
		this.get_all_push_msg = get_all_push_msg;
	}

	public void setGet_my_push_msg(boolean get_my_push_msg) {
		this.get_my_push_msg = get_my_push_msg;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Replaces the reference, unlike setBanners, so a list returned earlier by getNavColumnList
	 * keeps its old contents.
	 */
	public void setNavColumnList(List<Category> navColumnList) {
		this.navColumnList = navColumnList;
	}

    /**
     * Replaces the whole map reference. A map obtained earlier from getRefMap no longer reflects
     * what is stored.
     */
    public void setRefMap(Map<String,List<BeanRef>> refMap) {
        this.refMap = refMap;
    }

    public void setShowNav(boolean isShowNav) {
		this.isShowNav = isShowNav;
	}

    public void setShow_msg(boolean show_msg) {
		this.show_msg = show_msg;
	}

	public void setThemeFilePath(String themeFilePath) {
		this.themeFilePath = themeFilePath;
	}

	public void setUp_load_coordinate(boolean up_load_coordinate) {
		this.up_load_coordinate = up_load_coordinate;
	}

	public void setUpdateAppFilePath(String updateAppFilePath) {
		this.updateAppFilePath = updateAppFilePath;
	}

	public void setUseTheme(ThemeResult useTheme) {
		this.useTheme = useTheme;
	}

	public void setmHasUpdate(boolean mHasUpdate) {
		this.mHasUpdate = mHasUpdate;
	}
	public void setmHostUrl(String mHostUrl) {
		this.mHostUrl = mHostUrl;
	}

	public void setmUpLoadApp(ApkBase mUpLoadApp) {
		this.mUpLoadApp = mUpLoadApp;
	}

	public void setmUpdateing(boolean mUpdateing) {
		this.mUpdateing = mUpdateing;
	}

	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}

}
