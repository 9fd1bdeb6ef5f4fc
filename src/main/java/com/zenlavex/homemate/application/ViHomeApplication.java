/*
 * Application subclass that, only in the app's main process, publishes a global application
 * context and singleton, runs the app and property-report initializers, starts EZOpenSDK with
 * APP_KEY and configures the shared image loader. Static helpers build DisplayImageOptions presets
 * for image display. Other classes read the context through getAppContext or getContext, which
 * return null until onCreate has run in the main process. isActive and isManage are plain flags
 * with no logic here.
 */
package com.zenlavex.homemate.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zenlavex.homemate.model.AppInitializer;
import com.zenlavex.homemate.model.PropertyReportManager;
import com.zenlavex.homemate.storage.StoragePathHelper;
import com.zenlavex.homemate.util.AppTool;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;

public class ViHomeApplication extends MultiDexApplication {
    //vihome的appKey
    public static String APP_KEY = "YOUR_APP_KEY";
    private static final String TAG = ViHomeApplication.class.getSimpleName();
    /**
     * Set by getInstance when empty, and overwritten with the running Application in onCreate of
     * the main process.
     */
    private static ViHomeApplication sVihomeApplication = null;
    private boolean isManage = false;//是否管理
    private boolean isActive = false;
    /**
     * Assigned only inside the main-process branch of onCreate; other processes keep it null.
     */
    public static Context context;//全局的ApplicationContext

    /**
     * Returns the application context.
     */
    public static Context getAppContext() {
        return context;
    }


    /**
     * 从本类获取ApplicationContext
     */
    public static Context getContext() {
        // Same field as getAppContext; the two are interchangeable.
        return context;
    }

    /**
     * 获取一份默认的ImageOptions设置
     *
     * @return 默认的ImageOptions。参阅
     * {@link #getImageOptions(int)}
     */
    public static DisplayImageOptions getImageOptions() {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
        // cost of alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * 获取一份默认的ImageOptions设置
     *
     * @param defaultImageResId 加载图片结果的默认图片资源id
     * @return 默认的ImageOptions。参阅
     * {@link #getImageOptionsHasRoundAngle(int, int)}
     */
    public static DisplayImageOptions getImageOptions(int defaultImageResId) {
        // Uses a fixed 100-pixel corner radius.
        return getImageOptionsHasRoundAngle(defaultImageResId, 100);
    }

    /**
     * 获取一份默认的ImageOptions设置
     *
     * @param defaultImageResId 加载图片结果的默认图片资源id
     * @param roundAngle        返回的圆角 <b>像素</b> 值
     * @return 默认的ImageOptions。 参阅
     * {@link ImageLoader#displayImage(String, com.nostra13.universalimageloader.core.imageaware.ImageAware, DisplayImageOptions)}
     */
    public static DisplayImageOptions getImageOptionsHasRoundAngle(int defaultImageResId, int roundAngle) {
        // The default image is shown both for an empty URI and after a load failure; corners are
        // rounded by roundAngle pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImageResId)
                .displayer(new RoundedBitmapDisplayer(roundAngle))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * 获取实例，未创建时新建一个
     */
    public static ViHomeApplication getInstance() {
        // An instance built here comes from a plain constructor call with no base context
        // attached.
        if (sVihomeApplication == null) {
            initInstance();
        }
        return sVihomeApplication;
    }

    /**
     * 同步初始化实例
     */
    private synchronized static void initInstance() {
        // Rechecked under the class lock so two racing callers create only one instance.
        if (sVihomeApplication == null) {
            sVihomeApplication = new ViHomeApplication();
        }
    }

    public static void setImageCacheConfig(Context context) {
        // Images are cached in a cache subfolder of the path from StoragePathHelper.
        File cacheDir = new File(StoragePathHelper.getInstance(context).getStoragePath(context) + File.separator + "cache");
        // Sizes are in bytes: 2 * 1024 * 1024 gives 2 MB for the frequency-limited memory cache, 8
        // MB is requested as memory cache size and 50 MB as disk size; downloads time out after
        // 5000 ms connecting and 30000 ms reading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(720, 1280)
                // default = device screen dimensions
                .threadPoolSize(3) // default
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // default
                .denyCacheImageMultipleSizesInMemory()//当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You
                // can
                // pass
                // your
                // own
                // memory
                // cache
                // implementation/你可以通过自己的内存缓存实现
                .memoryCacheSize(8 * 1024 * 1024)  //定义运行内存大小
                .diskCacheSize(50 * 1024 * 1024)  //定义sd卡缓存文件夹大小
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.FIFO) //队列加载
                .diskCacheFileCount(100) // 缓存的本地文件的最大数目
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))// 连接和读取超时设置
                .build();

        // ImageLoader is a process-wide singleton; it must be initialized here before any
        // displayImage call.
        ImageLoader.getInstance().init(config);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean isActive() {
        return isActive;
    }

    protected boolean isHomeMateProcess() {
        String name = AppTool.getProcessName();
        // Secondary processes are named as the package plus a suffix such as ":remote", so they
        // fail this equality and skip initialization.
        return !TextUtils.isEmpty(name) && name.equals(getPackageName());
    }

    public boolean isManage() {
        return isManage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /** 在任意进程或者线程里，任意地方方均可获取一份ApplicationContext，该Context不随调用环境改变 */
        if (isHomeMateProcess()) {
            // The context is assigned first because the initializers below take it.
            context = this.getApplicationContext();
            // This replaces any instance made earlier by getInstance with the running Application.
            sVihomeApplication = this;
            AppInitializer.getInstance(context).init(context);
            PropertyReportManager.init(context);
            // APP_KEY is read at this point, so changes to it after onCreate do not affect this
            // call.
            EZOpenSDK.initLib(this, APP_KEY, "");
            setImageCacheConfig(this);
        }
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsManage(boolean isManage) {
        this.isManage = isManage;
    }
}
