// Stand-in for the Google Mobile Ads SDK (its old interstitial API), which is not served here: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so none of its callbacks ever runs.
     */
    public void setAdListener(AdListener listener) {
    }

    /** No ad is ever filled, so isLoaded() stays false. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
