// Stand-in for the Facebook Audience Network SDK, which is not served here: it serves no ads.
// One load config and its builder, for both kinds of ad: a load answers its listener with no fill.
package com.facebook.ads;

public class LoadAdConfig {
    private AdListener listener;

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The flag is ignored here. The SDK uses it to choose which media to cache.
     */
    public LoadAdConfig withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    void noFill(Ad ad) {
        if (listener != null) {
            listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE));
        }
    }
}
