// Stand-in for the Facebook Audience Network SDK, which is not served here: it serves no ads.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
