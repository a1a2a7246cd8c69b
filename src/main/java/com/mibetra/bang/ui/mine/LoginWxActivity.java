/*
 * Login screen that asks the WeChat SDK for authorization and then completes the login with the
 * server. Tapping login sends an auth request through MyApplication.api. The auth code comes back
 * as an EB_WxLoginCode event on EventBus, which runs loginServer and then getUserInfo before the
 * activity finishes with a result. The EventBus registration in onCreate is paired with the
 * unregistration in onDestroy, so events reach only a live instance.
 */
package com.mibetra.bang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.hhjz.adlib.vip.bean.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mibetra.bang.MainActivity;
import com.mibetra.bang.MyApplication;
import com.mibetra.bang.R;
import com.mibetra.bang.bean.EB_WxLoginCode;
import com.mibetra.bang.databinding.ActivityLoginWxBinding;
import com.mibetra.bang.net.ServerApi;
import com.mibetra.bang.net.interceptors.OnResponseListener;
import com.mibetra.bang.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginWxActivity extends AppCompatActivity {

    private ActivityLoginWxBinding binding;
    private boolean isGuide;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These layout flags together with a transparent status bar let the content draw behind
        // the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_wx);
        // The activity has to be registered before the auth request is sent, because a non-sticky
        // event posted with no subscriber is dropped.
        EventBus.getDefault().register(this);
        initListener();
        // isGuide decides how the back button behaves, and it is false when the extra is absent.
        isGuide = getIntent().getBooleanExtra("isGuide",false);
    }

    public void initListener() {
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        binding.llLogin.setOnClickListener(v -> {
            // Login is blocked until the agreement checkbox, tracked by imgCheck's selected state,
            // is ticked.
            if (!binding.imgCheck.isSelected()) {
                ToastUtil.showToast(LoginWxActivity.this, "请先勾选同意《用户协议》和《隐私政策》");
                return;
            }
            loginByWx();
        });
        binding.tvUser.setOnClickListener(v -> startActivity(new Intent(this, UserAgreementActivity.class)));
        binding.tvSecret.setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        // viewCheck toggles that selected state and serves as the checkbox's tap area.
        binding.viewCheck.setOnClickListener(v -> {
            binding.imgCheck.setSelected(!binding.imgCheck.isSelected());
        });
        binding.tvAccount.setOnClickListener(v -> startActivity(new Intent(this, AccountLoginActivity.class)));
    }

    private void loginByWx() {
        long timeStamp = System.currentTimeMillis();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds becomes the request's state string.
        req.state = timeStamp + "";
        MyApplication.api.sendReq(req);
    }


    // 收到微信授权 code 后登录服务端
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode code) {

        System.out.println("得到微信授权code");
        // The auth code is passed to loginServer with type 0.
        loginServer(0, code.code);
    }


    private void loginServer(int type, String accessToken) {
        ServerApi.loginByWx(type, accessToken, new OnResponseListener() {
            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(LoginWxActivity.this, "" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(LoginWxActivity.this, "登录成功！");
                // After a successful server login, the user profile is fetched before the screen
                // finishes.
                getUserInfo();

            }
        });

    }

    private void getUserInfo() {

        ServerApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onError(String code, String msg, String data) {
                // Both branches set result 200 and finish, so a failed profile fetch still reports
                // completion to the caller.
                setResult(200);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                MyApplication.setUserInfo((UserInfo) data);
                setResult(200);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from the guide flow, back opens MainActivity instead of returning to the
        // caller; otherwise the caller receives result 201.
        if(isGuide){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            setResult(201);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
