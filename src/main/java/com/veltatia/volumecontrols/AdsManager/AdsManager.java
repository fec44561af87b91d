package com.veltatia.volumecontrols.AdsManager;

import android.app.Activity;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

/**
 * Loads the native banner ad and, once it has loaded, renders it into the given container. A load
 * that fails never calls back, so the container stays empty.
 */
public class AdsManager {

    static final String BANNER_PLACEMENT_ID = "volumecontrols_native_banner";

    public static void DisplayAMBanner(Activity activity, NativeAdLayout container) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, BANNER_PLACEMENT_ID);
        nativeBannerAd.loadAd(ad -> container.addView(ad.render()));
    }
}
