package com.veltatia.volumecontrols.AdsManager;

/**
 * Ads show only while premiumValue is 0.
 */
public class Constant {

    public static int premiumValue = 0;
}
