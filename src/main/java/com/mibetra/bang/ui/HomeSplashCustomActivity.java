/*
 * Splash screen that checks the user has a session and then sends them to the guide, the VIP
 * purchase screen or MainActivity. goHome first runs getUserUUid, which logs in only when no token
 * is stored, and its callback leads into goMain. goMain rebuilds the server-driven config and
 * saves it before choosing where to go, so later screens read the current switches. The VIP screen
 * is started through launcher, and its result either opens MainActivity or runs goMain again.
 */
package com.mibetra.bang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.hhjz.adlib.HHADSDK;
import com.hhjz.adlib.base.BaseSplashCustomActivity;
import com.hhjz.adlib.vip.bean.UserInfo;
import com.mibetra.bang.MainActivity;
import com.mibetra.bang.MyApplication;
import com.mibetra.bang.R;
import com.mibetra.bang.bean.MyAppServerConfigInfo;
import com.mibetra.bang.net.ServerApi;
import com.mibetra.bang.net.interceptors.OnResponseListener;
import com.mibetra.bang.ui.sign.VipLauncher;
import com.mibetra.bang.utils.SharePreferenceUtils;
import com.mibetra.bang.utils.ToastUtil;
import com.mibetra.bang.utils.Utils;

public class HomeSplashCustomActivity extends BaseSplashCustomActivity {

    /**
     * Result codes from the VIP screen: 201 goes straight to MainActivity and finishes the splash,
     * while 202 repeats the whole goMain decision, config refresh included. Any other code starts
     * nothing further and leaves the splash open.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == 201) {
            startActivity(new Intent(HomeSplashCustomActivity.this, MainActivity.class));
            finish();
        } else if (result.getResultCode() == 202) {
            goMain();
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getFrameLayoutId() {
        return R.id.splash_container;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = findViewById(R.id.img_duck);
        // asGif() makes Glide decode the drawable as an animated GIF rather than a single still
        // frame.
        Glide.with(this).asGif().load(R.drawable.ic_duck_welcome).into(imageView);

    }

    @Override
    public void goHome() {
        super.goHome();
        // Navigation waits for the session step, and goMain runs from the listener whether login
        // succeeded, failed or was skipped.
        getUserUUid(() -> {
            goMain();
        });
    }

    private void goMain() {
        initServerConfigInfo();
        // While the stored app-start flag is false, the guide screen is shown and the VIP check is
        // skipped entirely.
        if (!SharePreferenceUtils.INSTANCE.getAppStart(this)) {
            startActivity(new Intent(HomeSplashCustomActivity.this, GuideActivity.class));
            finish();
        } else {
            // A non-VIP user goes to the VIP screen only when Utils.isShowPay() also returns true;
            // otherwise MainActivity opens directly.
            if (!MyApplication.getUserInfo().isVip(this) && Utils.isShowPay()) {
                new VipLauncher(this).launcherVip(launcher);
            } else {
                startActivity(new Intent(HomeSplashCustomActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    private void getUserUUid(OnInitFinishListener finishListener) {
        String token = SharePreferenceUtils.getToken(HomeSplashCustomActivity.this);
        // A null or empty token triggers a fresh login, while a stored token fires the listener at
        // once with no network call.
        if (TextUtils.isEmpty(token)) {
            ServerApi.login(new OnResponseListener() {
                @Override
                public void onError(String code, String msg, String data) {
                    // On failure the user is asked to check the network, but the listener still
                    // fires so the splash moves on.
                    ToastUtil.showToast(HomeSplashCustomActivity.this, "请先检查网络");
                    finishListener.onInitFinish();
                }

                @Override
                public void onSuccess(Object data) {
                    // The response is handled on the UI thread, and the user info is stored only
                    // when the payload is a UserInfo, which is what goMain later reads through
                    // MyApplication.getUserInfo().
                    runOnUiThread(() -> {
                        if (data instanceof UserInfo) {
                            MyApplication.setUserInfo((UserInfo) data);
                        }
                        finishListener.onInitFinish();
                    });
                }
            });
        } else {
            finishListener.onInitFinish();
        }
    }


    /**
     * Reads each switch from the HHADSDK server values, normalises most of them to "0" or "1", and
     * persists the whole object with saveSystemConfigInfo.
     */
    private void initServerConfigInfo() {
        MyAppServerConfigInfo configInfo = new MyAppServerConfigInfo();
        String adOfXxx3 = HHADSDK.getServerValueByKey(this, "adOfXxx3");
        String adOfXxx1 = HHADSDK.getServerValueByKey(this, "adOfXxx1");
        String adOfXxx2 = HHADSDK.getServerValueByKey(this, "adOfXxx2");
        String adOfCp1 = HHADSDK.getServerValueByKey(this, "adOfCp1");
        String adOfCp2 = HHADSDK.getServerValueByKey(this, "adOfCp2");
        String adOfCp3 = HHADSDK.getServerValueByKey(this, "adOfCp3");
        String value = HHADSDK.getServerValueByKey(this, "value");
        String splashStatus = HHADSDK.getServerValueByKey(this, "splashStatus");
        String insertScreenAd = HHADSDK.getServerValueByKey(this, "insertScreenAd");
        String infoStreamAd = HHADSDK.getServerValueByKey(this, "infoStreamAd");
        String videoAd = HHADSDK.getServerValueByKey(this, "videoAd");
        String signMemStatus = HHADSDK.getServerValueByKey(this, "signMemStatus");
        String signMemberType = HHADSDK.getServerValueByKey(this, "signMemberType");
        String forceLogin = HHADSDK.getServerValueByKey(this, "forceLogin");
        String agreeButton = HHADSDK.getServerValueByKey(this, "agreeButton");
        String phoneNumber = HHADSDK.getServerValueByKey(this, "phoneNumber");
        // These switches default to on: only an exact "0" stays "0", while null, empty or any
        // other value, for example "2", becomes "1".
        configInfo.setAdOfXxx3("0".equals(adOfXxx3) ? "0" : "1");
        configInfo.setAdOfXxx1("0".equals(adOfXxx1) ? "0" : "1");
        configInfo.setAdOfXxx2("0".equals(adOfXxx2) ? "0" : "1");
        configInfo.setAdOfCp1("0".equals(adOfCp1) ? "0" : "1");
        configInfo.setAdOfCp2("0".equals(adOfCp2) ? "0" : "1");
        configInfo.setAdOfCp3("0".equals(adOfCp3) ? "0" : "1");
        // 以下开关取反保存：服务端值为 "0" 时存为 "1"
        configInfo.setValue("0".equals(value) ? "1" : "0");
        configInfo.setSplashStatus(splashStatus);
        // openScreenAd is derived from the parsed splashStatus rather than read from the server: a
        // status of 0 gives "1", and anything else gives "0".
        configInfo.setOpenScreenAd(configInfo.getSplashStatus() == 0 ? "1" : "0");
        configInfo.setInsertScreenAd("0".equals(insertScreenAd) ? "1" : "0");
        configInfo.setInfoStreamAd("0".equals(infoStreamAd) ? "1" : "0");
        configInfo.setVideoAd("0".equals(videoAd) ? "1" : "0");
        // signMemStatus, signMemberType and phoneNumber are stored as received, without
        // normalising.
        configInfo.setSignMemStatus(signMemStatus);
        configInfo.setSignMemType(signMemberType);
        // needLogin is fixed to "0" whatever the server sends.
        configInfo.setNeedLogin("0");
        configInfo.setForceLogin("0".equals(forceLogin) ? "0" : "1");
        configInfo.setAgreeButton("0".equals(agreeButton) ? "0" : "1");
        configInfo.setPhoneNumber(phoneNumber);
        SharePreferenceUtils.saveSystemConfigInfo(this, configInfo);
        Log.i("HomeSplashCustomActivity", "initServerConfigInfo ==>> configInfo:" + configInfo.toString());
    }

    /**
     * Callback that getUserUUid uses to hand control back once the session step is done.
     */
    public interface OnInitFinishListener {
        void onInitFinish();
    }

}
