/*
 * Ad listener that, whenever an ad is closed, has the activity's interstitial ad load again with
 * the shared adRequest.
 */
package com.ixdatra.mathroadtrip;

import com.google.android.gms.ads.AdListener;

class BannerCloseReloader extends AdListener {
    final Main activity;

    BannerCloseReloader(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(activity.adRequest);
    }
}
