/*
 * Sets up process-wide state when the app starts: onCreate stores the instance and the application
 * context in static fields, then sets up preferences, the LitePal database, a shared OkHttp
 * client, JPush, the utility library, Baidu location and language switching, in that order. The
 * static getters return null until onCreate has run, and activityList is a new empty list on each
 * start.
 */
package com.norsavel.cms.jtc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;
import com.norsavel.cms.jtc.service.LocationService;
import com.norsavel.cms.jtc.utils.Preference;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class CMSJTCApplication extends Application {
    public static List<Activity> activityList;
    private static Context mContext;
    public static CMSJTCApplication instance;
    public static CMSJTCApplication getInstance() {
        return instance;
    }
    /**
     * Created once in initBDLocation and reached by other code through getInstance(); it is null
     * before onCreate.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityList = new ArrayList<>();
        mContext = getApplicationContext();
        // The API classes read login_bean and userInfo from this store, so it is created before
        // any other step in onCreate.
        Preference.createSysparamSp(getApplicationContext());
        LitePal.initialize(this);
        initOkHttp();
        initJiGuangTuiSong();
        Utils.init(this);
        initBDLocation();
        // On API 24 and above, this installs a VM policy built with no detections set, replacing
        // whatever VM policy was active before.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        initMultiLanguage();
    }

    public static Context getContext() {
        return mContext;
    }

    private void initJiGuangTuiSong() {
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOkHttp() {
        // Connect and read timeouts are both 10000 ms, which is 10 seconds; requests made through
        // OkHttpUtils share this client and these limits.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initMultiLanguage(){
        //多语言 切换
        MultiLanguageUtil.init(this);
    }

    /**
     * 百度地图定位初始化
     */
    private void initBDLocation() {
        // Privacy consent is passed to the Baidu location client before LocationService is
        // constructed.
        LocationClient.setAgreePrivacy(true);
        locationService = new LocationService(getApplicationContext());
    }
}
