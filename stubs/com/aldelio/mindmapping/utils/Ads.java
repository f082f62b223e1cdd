/*
 * Stand-in for the app's ad placements. There is no ad network here: a banner reports onError, so
 * the caller hides its box, and a full-screen ad shows nothing.
 */
package com.aldelio.mindmapping.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Ads {

    public interface OnAdsListener {
        void onError();

        void onAdLoaded();

        void onAdOpened();
    }

    /**
     * Banner into the given box.
     */
    public static void loadBanner(Activity activity, RelativeLayout adsLayout, OnAdsListener listener) {
        listener.onError();
    }

    /**
     * Full-screen ad.
     */
    public static void showInterstitial(Activity activity) {
    }
}
