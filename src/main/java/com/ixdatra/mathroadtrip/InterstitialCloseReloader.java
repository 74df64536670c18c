/*
 * Ad listener that, when the interstitial is closed, starts loading the next one with the
 * activity's shared adRequest.
 */
package com.ixdatra.mathroadtrip;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseReloader extends AdListener {
    final Main activity;

    InterstitialCloseReloader(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(activity.adRequest);
    }
}
