/*
 * Fills a RecyclerView with videos from mRecyclerViewItems: each row gets a prefixed name, a Glide
 * thumbnail loaded from the video path and two random numbers drawn anew on every bind. Tapping a
 * row while a network is available opens VideoViewActivity with the path and name as extras, then
 * shows an interstitial if one has loaded. onCreateViewHolder builds and loads the interstitial,
 * so each new holder replaces the shared mInterstitialAdMob with a fresh ad. Closing an ad reloads
 * whatever ad the field holds at that moment.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.year.model.ModelClassForVideoList;
import newyear.newyearvideostatus.year.model.ModelClassForImageList;

/**
 * Binds rows from mRecyclerViewItems only. mImageItems is stored but used nowhere in this
 * class.
 */
public class LangVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    private ArrayList<ModelClassForVideoList> mRecyclerViewItems;
    private ArrayList<ModelClassForImageList> mImageItems;
    /**
     * Shared by all rows and null until the first onCreateViewHolder, which is why
     * ShowGoogleInterstitial checks for null.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * The list reference is kept, not copied, so the caller's later changes to it appear only
     * after a notify call.
     */
    public LangVideoListAdapter(Context mContext, ArrayList<ModelClassForVideoList> mRecyclerViewItems, ArrayList<ModelClassForImageList> mImageItems) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.mImageItems = mImageItems;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // buildAdmobFullAd must run before loadAdmobAd, which loads whatever ad the field holds.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trendvideo_list_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        final ModelClassForVideoList modelClassForVideoList = mRecyclerViewItems.get(position);

        // A name "abc" displays as "New_Year_abc".
        viewHolder.tvVideoListItem.setText("New_Year_" + modelClassForVideoList.getStrVideoName());
        // asBitmap decodes a still frame from the video as its thumbnail; latest_new shows while
        // it loads and stays if loading fails.
        Glide.with(mContext)
                .asBitmap()
                .load(modelClassForVideoList.getStrVideoPath())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.latest_new)
                        .error(R.drawable.latest_new)
                        .dontAnimate())
                .into(viewHolder.ivVideoListItem);

        Random r = new Random();
        int Low1 = 1000;
        int High1 = 5000;
        // nextInt(4000) yields 0..3999, so Result1 falls in 1000..4999 and never reaches High1;
        // scrolling a row back into view draws a new value.
        int Result1 = r.nextInt(High1 - Low1) + Low1;

        viewHolder.tv_random_number.setText("" + Result1);

        Random ra = new Random();
        int Low2 = 100;
        int High2 = 500;
        // Same rule as above: nextInt(400) plus 100 gives 100..499.
        int Result2 = ra.nextInt(High2 - Low2) + Low2;

        viewHolder.tv_random_number2.setText("" + Result2);

        viewHolder.llVideoListItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time.
                if (isOnline()) {
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("video_path", modelClassForVideoList.getStrVideoPath());
                    intent.putExtra("video_name", modelClassForVideoList.getStrVideoName());
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // The ad is shown after the activity has been started; if no ad has loaded
                    // yet, nothing is shown.
                    ShowGoogleInterstitial();
                } else {
                    Toast.makeText(mContext, "Please Enable Network Connection and Try Again...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and isConnectedOrConnecting
     * also counts a connection still being set up as online.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVideoListItem, tv_random_number, tv_random_number2;
        public ImageView ivVideoListItem;
        public LinearLayout llVideoListItemContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            tvVideoListItem = itemView.findViewById(R.id.tvVideoListItem);
            ivVideoListItem = itemView.findViewById(R.id.ivVideoListItem);
            llVideoListItemContainer = itemView.findViewById(R.id.llVideoListItemContainer);
            tv_random_number = itemView.findViewById(R.id.tv_random_number);
            tv_random_number2 = itemView.findViewById(R.id.tv_random_number2);
        }
    }

    /**
     * Builds and configures the ad. Loading happens in loadAdmobAd.
     */
    private InterstitialAd buildAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when it has finished loading; otherwise the tap goes on without an ad.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
