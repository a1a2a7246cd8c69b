/*
 * Holds server config values as raw strings set one at a time, and exposes a few of them
 * converted: the numeric ones as ints and the flags as booleans. Several fields, such as the ad
 * ones and phoneNumber, can only be set, because no getter reads them.
 */
package com.mibetra.bang.bean;

public class MyAppServerConfigInfo {
    private String adOfXxx1, adOfXxx2, adOfXxx3, adOfCp1, adOfCp2, adOfCp3, value, splashStatus, openScreenAd,
            insertScreenAd, infoStreamAd, videoAd, signMemStatus, signMemType, needLogin, forceLogin, agreeButton,
            phoneNumber, provinceStatus;

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text such as "abc",
     * "1.5" or " 7", so an unset or malformed value reads as 0; "42" gives 42.
     */
    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getValue() { return num(value); }
    public int getSplashStatus() { return num(splashStatus); }
    public int getSignMemStatus() { return num(signMemStatus); }
    public int getProvinceStatus() { return num(provinceStatus); }
    public String getSignMemType() { return signMemType; }
    /**
     * A flag is true only for the exact string "1"; null, "0", "true" and " 1" all give false.
     */
    public boolean needLogin() { return "1".equals(needLogin); }
    public boolean forceLogin() { return "1".equals(forceLogin); }
    public boolean showAgreeButton() { return "1".equals(agreeButton); }

    public void setAdOfXxx1(String v) { adOfXxx1 = v; }
    public void setAdOfXxx2(String v) { adOfXxx2 = v; }
    public void setAdOfXxx3(String v) { adOfXxx3 = v; }
    public void setAdOfCp1(String v) { adOfCp1 = v; }
    public void setAdOfCp2(String v) { adOfCp2 = v; }
    public void setAdOfCp3(String v) { adOfCp3 = v; }
    public void setValue(String v) { value = v; }
    public void setSplashStatus(String v) { splashStatus = v; }
    public void setOpenScreenAd(String v) { openScreenAd = v; }
    public void setInsertScreenAd(String v) { insertScreenAd = v; }
    public void setInfoStreamAd(String v) { infoStreamAd = v; }
    public void setVideoAd(String v) { videoAd = v; }
    public void setSignMemStatus(String v) { signMemStatus = v; }
    public void setSignMemType(String v) { signMemType = v; }
    public void setNeedLogin(String v) { needLogin = v; }
    public void setForceLogin(String v) { forceLogin = v; }
    public void setAgreeButton(String v) { agreeButton = v; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
}
