// Stand-in for the Facebook Audience Network SDK, which is not served here: it serves no ads.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        // Fails with no fill at once and never fetches an ad.
        config.noFill(this);
    }

    /** The advertiser of a loaded ad; with no ad, null. */
    public String getAdvertiserName() {
        return null;
    }
}
