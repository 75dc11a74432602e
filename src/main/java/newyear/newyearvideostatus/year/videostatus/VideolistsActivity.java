/*
 * Fetches the lists of video and image names from the server and shows them in a one-column
 * animated list, while an interstitial ad is loaded on entry. bind checks connectivity to choose
 * between the list and a no-connection layer, resets both lists, then runs ShowDialog. ShowDialog
 * downloads both JSON documents on a background thread, builds full paths by prefixing
 * Appin.video_url and shuffles only the videos. After a fixed three-second delay it attaches the
 * adapter and closes the progress dialog. The video list is static so that VideoViewActivity can
 * read the same items later.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.year.model.ModelClassForVideoList;
import newyear.newyearvideostatus.year.model.ModelClassForImageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideolistsActivity extends AppCompatActivity {
    Handler handler = new Handler();
    public ImageView backpress;
    public LangVideoListAdapter langvideoListAdapter;
    public RecyclerView rv_list;
    /**
     * Static, so VideoViewActivity reads it directly; bind replaces it with a new empty list each
     * time this screen is created.
     */
    public static ArrayList<ModelClassForVideoList> modelClassForVideoLists;
    public ArrayList<ModelClassForImageList> modelClassForImageLists;
    /**
     * Raw "data" arrays from the last fetch.
     */
    public JSONArray videoNames, imageNames;
    public TextView toolbar_tittle;
    LinearLayout no_connection_layer;
    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolists);


        LoadFBInterestial();
        bind();
    }


    /**
     * The ad is shown as soon as it loads, so it can appear over the progress dialog or the list;
     * load errors are ignored.
     */
    private void LoadFBInterestial() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        this.interstitialAdListener = new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                VideolistsActivity.this.interstitialAd.show();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
    }

    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void bind() {

        backpress = findViewById(R.id.backpress);
        backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideolistsActivity.this.onBackPressed();
            }
        });

        toolbar_tittle = findViewById(R.id.toolbar_tittle);
        rv_list = findViewById(R.id.rv_list);
        no_connection_layer = findViewById(R.id.no_connection_layer);
        // Connectivity is checked once here, and only the visibility depends on it; the fetch
        // below runs either way.
        if (isOnline()) {
            rv_list.setVisibility(View.VISIBLE);
            no_connection_layer.setVisibility(View.INVISIBLE);
        } else {
            rv_list.setVisibility(View.INVISIBLE);
            no_connection_layer.setVisibility(View.VISIBLE);
        }

        // A span of 1 gives a single vertical column.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        modelClassForVideoLists = new ArrayList<>();
        modelClassForImageLists = new ArrayList<>();
        new ShowDialog().execute();
    }

    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Drops the delayed adapter and dialog step, so it never runs on a closed screen.
     */
    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A raw AsyncTask, so its parameters and result are plain Objects; the result is always null.
     */
    private class ShowDialog extends AsyncTask {
        public ProgressDialog progressDialog;

        private ShowDialog() {
        }


        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(VideolistsActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Getting videos from server...");
            this.progressDialog.setTitle("Please Wait... ");
            this.progressDialog.show();
        }

        public Object doInBackground(Object... objArr) {
            // A null document skips that list and leaves it empty, and a JSONException midway
            // keeps the items added before it.
            JSONObject videoJson = new JSONParser().getJSONFromUrl(Appin.musicallyvideolist);
            if (videoJson != null) {
                try {
                    VideolistsActivity.this.videoNames = videoJson.getJSONArray("data");
                    for (int i = 0; i < VideolistsActivity.this.videoNames.length(); i++) {
                        // Each entry stores the full path and the bare name; the full path is
                        // Appin.video_url followed directly by the name, with no separator added.
                        VideolistsActivity.modelClassForVideoLists.add(new ModelClassForVideoList(Appin.video_url + VideolistsActivity.this.videoNames.getString(i), VideolistsActivity.this.videoNames.getString(i)));
                    }
                    // Only the videos are shuffled, giving a new order on each load, while the
                    // images keep the server's order.
                    Collections.shuffle(VideolistsActivity.modelClassForVideoLists);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject imageJson = new JSONParser().getJSONFromUrl(Appin.musicallyimagelist);
            if (imageJson != null) {
                try {
                    VideolistsActivity.this.imageNames = imageJson.getJSONArray("data");
                    for (int i = 0; i < VideolistsActivity.this.imageNames.length(); i++) {
                        VideolistsActivity.this.modelClassForImageLists.add(new ModelClassForImageList(Appin.video_url + VideolistsActivity.this.imageNames.getString(i), VideolistsActivity.this.imageNames.getString(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // The adapter is attached only after this 3000 ms delay, so the dialog stays up for
            // three seconds after both fetches end.
            VideolistsActivity.this.handler.postDelayed(new Runnable() {
                public void run() {
                    VideolistsActivity.this.langvideoListAdapter = new LangVideoListAdapter(VideolistsActivity.this, VideolistsActivity.modelClassForVideoLists, VideolistsActivity.this.modelClassForImageLists);
                    // LangVideoListAdapter is wrapped in alpha and then scale animation adapters,
                    // so rows fade and scale in as they appear.
                    VideolistsActivity.this.rv_list.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(VideolistsActivity.this.langvideoListAdapter)));
                    ShowDialog.this.progressDialog.dismiss();
                }
            }, 3000);
        }
    }
}
