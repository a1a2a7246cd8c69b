// Stand-in for com.svkj.lib_trackz's MemberBean: a member package as the app's server sends it (not served).
package com.svkj.lib_trackz.bean;

public class MemberBean {
    private String memberName;
    private String memberType;
    private int memberDays;
    private double todayPrice;
    private double originalPrice;
    private String bottomCopy;

    public String getMemberName() {
        return memberName;
    }

    public String getMemberType() {
        return memberType;
    }

    public int getMemberDays() {
        return memberDays;
    }

    public double getTodayPrice() {
        return todayPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getBottomCopy() {
        return bottomCopy;
    }
}
