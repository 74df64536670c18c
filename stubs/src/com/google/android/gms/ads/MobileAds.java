// Stand-in for Google Mobile Ads' entry point (the ad service is not rebuilt): nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing in this stub, unlike Google Mobile Ads, which starts its SDK here.
     */
    public static void initialize(Context context) {
    }
}
