/*
 * Privacy settings hub whose three rows open the permission list, the SDK list and the privacy
 * policy screen; the header's back button just finishes the activity.
 */
package com.mibetra.bang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mibetra.bang.R;

public class SecretSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These layout flags together with a transparent status bar let the content draw behind
        // the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_secret_setting);
        findViewById(R.id.ll_head).findViewById(R.id.rl_titleBack).setOnClickListener(v -> finish());
        findViewById(R.id.rl_permission).setOnClickListener(v -> startActivity(new Intent(this, PermissionSettingActivity.class)));
        findViewById(R.id.rl_sdk).setOnClickListener(v -> startActivity(new Intent(this, SdkListActivity.class)));
        findViewById(R.id.rl_secret).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
    }
}
