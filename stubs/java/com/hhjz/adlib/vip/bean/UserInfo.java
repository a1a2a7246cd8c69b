// Stand-in for com.hhjz.adlib's UserInfo: the user record the app's server sends as JSON (VIP SDK, not served).
package com.hhjz.adlib.vip.bean;

import android.content.Context;

public class UserInfo {
    private boolean visitor = true;
    private boolean testUser;
    private String nikeName = "";
    private String phoneNo;
    private String iconPath;
    private String firstInterest;
    public boolean vip;

    public boolean isVisitor() {
        return visitor;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public boolean isVip(Context context) {
        return vip;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getFirstInterest() {
        return firstInterest;
    }
}
