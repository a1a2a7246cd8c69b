// Stand-in for com.svkj.lib_trackz's TrackManager (billing/tracking library, not served): orders are never paid.
package com.svkj.lib_trackz;

import com.svkj.lib_trackz.bean.BuyRequestBean;
import com.svkj.lib_trackz.bean.BuyResultBean;
import com.svkj.lib_trackz.callback.OnTrackListener;

public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllEnable() {
        return true;
    }

    // Creates an order with no payment behind it: PayTask answers it as cancelled.
    public void buy(BuyRequestBean request, OnTrackListener<BuyResultBean> listener) {
        listener.onSuccess(new BuyResultBean("alipays://platformapi/startApp"));
    }
}
