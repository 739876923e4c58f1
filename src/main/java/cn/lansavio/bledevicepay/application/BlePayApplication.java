/*
 * Boots the app process once: onCreate fills static fields that the rest of the app reads as
 * shared singletons, picks the API base URL in CstBlePay, and prepares the image disk cache
 * directory. These cover the BLE manager, the network future, preferences, the DAO factory, the
 * image loader, the Bluetooth manager and the last logged-in user. It also listens for system
 * Bluetooth adapter state changes and, when the adapter reaches STATE_OFF, relays that as a local
 * broadcast through BroadcastManager so in-app screens can react. Nothing here clears these
 * statics.
 */
package cn.lansavio.bledevicepay.application;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.ble.BleManager;
import cn.lansavio.bledevicepay.data.bean.AppInfo;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.data.db.DaoFactory;
import cn.lansavio.bledevicepay.data.pref.BlePayPreferences;
import cn.lansavio.bledevicepay.future.impl.BlePayFutureImpl;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.WebpFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.WebpImageDecoder;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.bugly.Bugly;
import com.lansavio.blecore.core.BlueConfig;
import com.lansavio.blecore.core.BlueManager;
import com.lansavio.frameworkbase.constant.CstBase;
import com.lansavio.frameworkbase.constant.CstFile;
import com.lansavio.frameworkbase.utils.UtilStorage;
import com.lansavio.frameworkbase.utils.UtilString;

import java.io.File;

/**
 * The static fields below are null until onCreate assigns them, so code that reads them must run
 * after startup; mUserInfo is not assigned anywhere in this class.
 */
public class BlePayApplication extends Application {

    public final static String TAG="BlePayApplication";
    public static DisplayImageOptions mImageDefaultOptions;
    public static ImageLoader mImageLoader;
    public static BleManager mBleManager;
    public static BlePayFutureImpl mBlePayFuture;
    public static BlePayPreferences mBlePayPreferences;
    public static DaoFactory mDaoFactory;
    public static AppInfo mAppInfo;
    public static User mUser;
    public static GetUserInfoResp mUserInfo;
    public static BlueManager mBlueManager;
    public final static String companyCode = "0";

    /**
     * MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can load
     * by the time onCreate touches them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //Multi dex
        MultiDex.install(this);
    }

    /**
     * Order matters: initBase sets CstBase.PROJECT and DEBUG before BlePayFutureImpl is built with
     * them, and mBlePayPreferences and mDaoFactory must exist before the last-login user is looked
     * up.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Bugly.init(getApplicationContext(), "BUGLY_APP_ID", CstBlePay.DEBUG);

        //设置项目基础资料信息
        initBase();

        //百度地图
        SDKInitializer.initialize(this);

        //初始化BleManager
        mBleManager = new BleManager(this);

        //设置BlePayFuture对象
        mBlePayFuture = new BlePayFutureImpl(this,CstBlePay.DEBUG, CstBase.PROJECT, false);

        //设置BlePayPreferences对象
        mBlePayPreferences = new BlePayPreferences(this);

        //创建DaoFactory对象
        mDaoFactory = DaoFactory.getInstance(this);

        //设置AppInfo对象
        mAppInfo = UtilBlePay.getAppInfo(this);

        //获取上次登陆的用户，设置为当前用户
        String mobile = mBlePayPreferences.getLastLoginMobile();
        // A blank or missing stored mobile skips the lookup, leaving mUser null.
        if(UtilString.isNotBlank(mobile)){
            mUser = mDaoFactory.getUserDao().getUser(mobile);
        }

        //api url
        if(CstBlePay.DEBUG){
            CstBlePay.API_URL = CstBlePay.API_DEBUG_URL;
        }else{
            CstBlePay.API_URL = CstBlePay.API_ONLINE_URL;
        }
        // A JVM system property named blepay.api.url, when set, overrides the choice just made;
        // without it the value stays as picked, e.g. DEBUG false keeps API_ONLINE_URL.
        CstBlePay.API_URL = System.getProperty("blepay.api.url", CstBlePay.API_URL);

        //设置图片缓存
        File dir = new File(UtilStorage.getFileDir(this, CstFile.DIR_IMAGE));
        // The disk cache configured below writes into this directory, so it is created first; an
        // existing directory is left as is.
        if(!dir.exists()){
            dir.mkdirs();
        }
        mImageDefaultOptions = createDefaultOption(R.drawable.default_img_bg);
        // Three loader threads; the memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes
        // and keeps one size per image URI; LIFO loads the most recently requested images first;
        // the disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .imageDecoder(new WebpImageDecoder(CstBlePay.DEBUG))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(dir,null,new WebpFileNameGenerator()))
                .build();
        ImageLoader.getInstance().init(config);
        L.writeDebugLogs(CstBlePay.DEBUG);
        mImageLoader = ImageLoader.getInstance();

        //BlueTooth Manager
        mBlueManager = BlueManager.getInstance(this);
        // Bluetooth operations get up to 3 tries and a timeout value of 8*1000 = 8000, applied to
        // the shared BlueManager instance.
        BlueConfig blueConfig =new BlueConfig.Builder()
                .setMaxTryTime(3)
                .setOutTime(8*1000)
                .build();
        mBlueManager.initConfig(blueConfig);

        //注册蓝牙关闭侦听器
        registerReceiver(mReceiver,new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }



    /**
     * Initialized when the Application object is constructed, so it is non-null by the time
     * onCreate registers it; this class never unregisters it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG,"onReceive---------");
            switch (intent.getAction()){
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing EXTRA_STATE reads as 0, which matches no case and does nothing;
                    // only STATE_OFF does more than log.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0)){
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e(TAG,"onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e(TAG,"onReceive---------STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e(TAG,"onReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Turns the system-wide event into an in-process local broadcast with
                            // action BLUETOOTH_TURN_OFF.
                            BroadcastManager.sendBlueTurnOff(context);
                            Log.e(TAG,"onReceive---------STATE_OFF");
                            break;

                    }
                    break;
            }
        }
    };


    /**
     * One drawable serves as the placeholder while loading, on failure and for an empty URI;
     * images are cached in memory and on disk, scaled EXACTLY and decoded as ARGB_8888, which uses
     * 4 bytes per pixel.
     */
    private DisplayImageOptions createDefaultOption(int defaultImgId){
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnFail(defaultImgId)
                .showImageOnLoading(defaultImgId)
                .showImageForEmptyUri(defaultImgId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 设置项目基础资料信息
     */
    private void initBase(){
        // These CstBase fields are shared with the framework library; PROJECT is later handed to
        // BlePayFutureImpl in onCreate.
        CstBase.PROJECT = "blepay";
        CstBase.DEBUG = CstBlePay.DEBUG;
        CstBase.CHANNEL_META = "blePay";
    }

}
