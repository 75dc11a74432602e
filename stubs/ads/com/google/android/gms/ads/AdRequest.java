// Stand-in for the Google Mobile Ads SDK (its old interstitial API), which is not served here: it serves no ads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
