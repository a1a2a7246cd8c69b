/*
 * Keeps a static reference to the running Application. At startup it registers the WeChat open SDK
 * under the app id from resources and records the display size in Constants. The static user
 * helpers read and write through SharePreferenceUtils with that instance, so they work only after
 * onCreate has run.
 */
package com.mibetra.bang;

import android.app.Application;

import com.hhjz.adlib.vip.bean.UserInfo;
import com.mibetra.bang.utils.SharePreferenceUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    /** WeChat open SDK entry, registered under the app's WeChat id. */
    public static IWXAPI api;
    /** The last restored page image that CorrectActivity shows. */
    public static String filePath;
    public static boolean allowLoadSplash = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        String appId = getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        // Replaces the 1080 by 1920 defaults in Constants with this device's real pixel size.
        Constants.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Constants.screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public static MyApplication getmInstance() {
        return mInstance;
    }

    public static UserInfo getUserInfo() {
        return SharePreferenceUtils.getUserInfo(mInstance);
    }

    public static void setUserInfo(UserInfo userInfo) {
        SharePreferenceUtils.saveUserInfo(mInstance, userInfo);
    }

    public static void setUserId(String userId) {
        SharePreferenceUtils.saveUserId(mInstance, userId);
    }
}
