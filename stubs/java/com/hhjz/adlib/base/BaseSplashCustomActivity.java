// Stand-in for com.hhjz.adlib's BaseSplashCustomActivity (ad SDK, not served): shows the layout, no ad, then goHome().
package com.hhjz.adlib.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSplashCustomActivity extends AppCompatActivity {
    public abstract int getLayoutId();

    public abstract int getFrameLayoutId();

    public abstract int getProgressBarId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        new Handler(Looper.getMainLooper()).post(this::goHome);
    }

    public void goHome() {
    }
}
