// Stand-in for the Facebook Audience Network SDK, which is not served here: it serves no ads.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    /**
     * The context and placement ID are ignored.
     */
    public NativeBannerAd(Context context, String placementId) {
    }
}
