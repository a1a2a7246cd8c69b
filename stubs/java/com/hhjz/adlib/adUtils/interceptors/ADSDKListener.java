// Stand-in for com.hhjz.adlib's ad listener (ad SDK, not served).
package com.hhjz.adlib.adUtils.interceptors;

public interface ADSDKListener {
    void success();

    void error(int code, String msg);

    void show();

    void skip();
}
