package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network's NativeBannerAd. Its load never touches the network: it
 * answers later on the main thread with a placeholder ad, a view that shows the word Ad.
 */
public class NativeBannerAd {

    public interface NativeAdListener {
        void onAdLoaded(NativeBannerAd ad);
    }

    private final Context context;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
    }

    public void loadAd(NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    public View render() {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }
}
