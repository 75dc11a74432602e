/*
 * Reacts to the ads library's callbacks for one native banner by building a view and swapping it
 * into the caller's container. The caller passes a one-element array, so the LinearLayout built on
 * load is written back where the caller can still read it after the callback returns. Only the
 * load and error callbacks change the screen; media download, click and impression do nothing.
 */
package newyear.newyearvideostatus.extra;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Fills VideoActivity's native banner. When the ad loads, its view is put in the container and
 * the card shows; when none loads, the card is hidden.
 */
public class NativeBannerAdListener implements NativeAdListener {

    private final Context context;
    private final CardView cardView;
    private final NativeBannerAd nativeBannerAd;
    private final Activity activity;
    /** One slot that holds the ad's view once it is built. */
    private final LinearLayout[] adView;
    private final NativeAdLayout nativeAdLayout;

    public NativeBannerAdListener(Context context, CardView cardView, NativeBannerAd nativeBannerAd, Activity activity, LinearLayout[] adView, NativeAdLayout nativeAdLayout) {
        this.context = context;
        this.cardView = cardView;
        this.nativeBannerAd = nativeBannerAd;
        this.activity = activity;
        this.adView = adView;
        this.nativeAdLayout = nativeAdLayout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A fresh layout is made on every load, and whatever slot 0 held before is replaced.
        adView[0] = new LinearLayout(activity);
        TextView advertiser = new TextView(context);
        advertiser.setText(nativeBannerAd.getAdvertiserName());
        adView[0].addView(advertiser);
        // Clearing first keeps the container to one child, so a second load does not stack a
        // second view beside the first.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView[0]);
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Hiding the whole card, not only the container, leaves no empty frame on screen when no
        // ad arrives.
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
