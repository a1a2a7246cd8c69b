// Stand-in for com.svkj.lib_trackz's BuyResultBean (private library, not served).
package com.svkj.lib_trackz.bean;

public class BuyResultBean {
    private final String orderString;

    public BuyResultBean(String orderString) {
        this.orderString = orderString;
    }

    public String getOrderString() {
        return orderString;
    }
}
