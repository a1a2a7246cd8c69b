/*
 * About screen that shows the app version and the phone number, and lets the user change a few
 * stored config switches. initView loads the saved config from SharePreferenceUtils and mirrors it
 * onto radio buttons. The save button writes two of those switches back and closes the screen.
 */
package com.mibetra.bang.ui.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.widget.TextView;

import com.svkj.basemvvm.base.MvvmActivity;
import com.mibetra.bang.BR;
import com.mibetra.bang.MyApplication;
import com.mibetra.bang.R;
import com.mibetra.bang.bean.MyAppServerConfigInfo;
import com.mibetra.bang.databinding.ActivityAboutUsBinding;
import com.mibetra.bang.utils.SharePreferenceUtils;
import com.mibetra.bang.viewmodel.AboutUsViewModel;

public class AboutUsActivity extends MvvmActivity<ActivityAboutUsBinding, AboutUsViewModel> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public AboutUsViewModel getViewModel() {
        return provideViewModel(AboutUsViewModel.class);
    }

    @Override
    public int getBindingVariable() {
        return BR.aboutUsViewModel;
    }

    @Override
    public void initView() {

        TextView tv_title = mViewDataBinding.llHead.findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        mViewDataBinding.llHead.findViewById(R.id.rl_titleBack).setOnClickListener(v -> finish());
        mViewDataBinding.llHead.setBackgroundColor(Color.WHITE);

        mViewDataBinding.tvVersionCode.setText("版本号:" + getAppVersionName(AboutUsActivity.this));
        // MyApplication.getUserInfo() is dereferenced directly, so the user info has to be set
        // before this screen opens.
        mViewDataBinding.tvPhone.setText("一键登录获取到本机手机号：" + MyApplication.getUserInfo().getPhoneNo());
        MyAppServerConfigInfo configInfo = SharePreferenceUtils.getSystemConfigInfo(this);
        // A signMemStatus of 0 checks rbQianyue, and any other value checks rbNormal.
        if (configInfo.getSignMemStatus() == 0) {
            mViewDataBinding.rbQianyue.setChecked(true);
        } else {
            mViewDataBinding.rbNormal.setChecked(true);
        }

        // A value of 1 checks rbAdClose, which matches the save handler writing "1" when rbAdClose
        // is checked, so loading and saving give the same result.
        if (configInfo.getValue() == 1) {
            mViewDataBinding.rbAdClose.setChecked(true);
        } else {
            mViewDataBinding.rbAdOpen.setChecked(true);
        }

        // The provinceStatus choice is only displayed; the save handler does not write it back.
        if (configInfo.getProvinceStatus() == 0) {
            mViewDataBinding.rbMiguClose.setChecked(true);
        } else {
            mViewDataBinding.rbMiguOpen.setChecked(true);
        }
        // Saving changes the same configInfo instance loaded above and persists it, so every field
        // not set here keeps its loaded value.
        mViewDataBinding.btnSave.setOnClickListener(v -> {
            configInfo.setSignMemStatus(mViewDataBinding.rbQianyue.isChecked() ? "0" : "1");
            configInfo.setValue(mViewDataBinding.rbAdClose.isChecked() ? "1" : "0");
            SharePreferenceUtils.saveSystemConfigInfo(this, configInfo);
            finish();
        });


    }

    @Override
    public boolean enableToolbar() {
        return false;
    }


    /**
     * 获取当前应用版本名
     *
     * @return 应用版本名，获取失败时为空字符串
     */
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (Exception e) {
            // The exception is only printed, and the caller gets the initial value.
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void initData() {

    }

}
