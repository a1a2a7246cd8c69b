// Stand-in for com.svkj.lib_trackz's BuyRequestBean (private library, not served); no order server reads it here.
package com.svkj.lib_trackz.bean;

public class BuyRequestBean {
    public static class BuyBuilder {
        public BuyBuilder setCheapStatus(String v) { return this; }
        public BuyBuilder setFirstSignPay(String v) { return this; }
        public BuyBuilder setMemberDays(String v) { return this; }
        public BuyBuilder setMemberName(String v) { return this; }
        public BuyBuilder setPayType(String v) { return this; }
        public BuyBuilder setSignMemStatus(String v) { return this; }
        public BuyBuilder setTodayPrice(String v) { return this; }
        public BuyBuilder setUserValue(String v) { return this; }
        public BuyBuilder setMemberType(String v) { return this; }

        public BuyRequestBean build() {
            return new BuyRequestBean();
        }
    }
}
