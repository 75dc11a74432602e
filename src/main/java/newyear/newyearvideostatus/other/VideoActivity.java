/*
 * Plays a video from the path or URL passed as the "video" intent extra and lets the user save a
 * copy to external storage. onCreate starts a native banner load and an interstitial load, shows a
 * non-cancelable dialog that the shared handler dismisses after 3000 ms, then wires the back and
 * download controls and starts playback. A download click runs ProgressBack, whose background step
 * calls DownloadFromUrl with the same Video field that playback uses. After a saved download the
 * task opens MyVideoActivity; after a failed one it only shows a toast.
 */
package newyear.newyearvideostatus.other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import newyear.newyearvideostatus.Glob;
import newyear.newyearvideostatus.MyVideoActivity;
import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.extra.NativeBannerAdListener;

import org.apache.http.util.ByteArrayBuffer;

@SuppressWarnings("ALL")
public class VideoActivity extends AppCompatActivity
{
    /**
     * Assigned from the "video" extra in onCreate, before any click can read it; setVideoPath and
     * the download both use this one value, and it becomes null if the extra is absent.
     */
    String Video="";
    RelativeLayout rl_progress,rl_download;
    VideoView videoView;
    ImageView back;
    TextView tvtitle;

    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;
    /**
     * Built on the main thread, so its delayed dismiss runs on the UI thread; onDestroy clears its
     * queue.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // The placement id comes from resources; the listener gets the views it needs from this
        // layout, so cv_native_ad and native_banner_ad_container must exist in activity_video.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(VideoActivity.this, getString(R.string.fb_banner_native));

        // The listener is cast to NativeAdListener, so NativeBannerAdListener must implement that
        // interface.
        NativeAdListener nativeAdListener = new NativeBannerAdListener( this, findViewById(R.id.cv_native_ad), nativeBannerAd, VideoActivity.this, new LinearLayout[1], findViewById(R.id.native_banner_ad_container));

        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(nativeAdListener)
                        .build());

        // The interstitial shows itself from onAdLoaded, so it can appear at any point once
        // loading ends, even while the video is playing.
        LoadFBInterestial();

        // ProgressDialog.show already puts the dialog on screen; with cancelable off, back presses
        // can't close it, so only the 3000 ms runnable dismisses it.
        final ProgressDialog myPd_ring = ProgressDialog.show(this, "Please wait","ad is Loading.....", true);
        myPd_ring.setCancelable(false);
        myPd_ring.show();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                myPd_ring.dismiss();
            }
        }, 3000);

        back= findViewById(R.id.back);
        tvtitle= findViewById(R.id.tvtitle);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // The title comes from the static Glob.ttitle rather than from the intent, so it shows
        // whatever that field holds when this screen opens.
        tvtitle.setText(Glob.ttitle);
        rl_progress=findViewById(R.id.rl_progress);
        // Both back and rl_back lead to onBackPressed.
        findViewById(R.id.rl_back).setOnClickListener(new BackClickListener());
        Video=getIntent().getStringExtra("video");

        videoView = findViewById(R.id.videoView);
        rl_download = findViewById(R.id.rl_download);
        // Anchoring the controller to the video view places its playback bar over the video;
        // start() is called right away, without waiting for a prepared callback.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(Video);
        videoView.requestFocus();
        videoView.start();

        rl_download.setOnClickListener(new DownloadClickListener());
    }

    /**
     * Each call builds a new interstitial with a listener that shows it as soon as it loads; load
     * errors are only logged with their code and nothing is retried.
     */
    private void LoadFBInterestial() {

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));

        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("@@","HELLO" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }

    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    }

    class DownloadClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Every click starts its own ProgressBack; with AsyncTask's default serial executor,
            // repeated clicks download one after another, each into its own timestamped file.
            rl_progress.setVisibility(View.GONE);
            new ProgressBack().execute("");
        }

    }
    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on the
     * main thread, so the toasts and startActivity happen there.
     */
    private class ProgressBack extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {

            Toast.makeText(VideoActivity.this,"Your Video is Downloading",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // The "a" argument only appears in a log line. The file name comes from the timestamp.
            // The result is null when the download failed.
            return DownloadFromUrl(Video, "a") ? "saved" : null;
        }



        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // A failed download is only reported; My Videos opens after a saved one.
            if (result == null) {
                Toast.makeText(VideoActivity.this,"Video Download Failed",Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(VideoActivity.this, MyVideoActivity.class);
            startActivity(i);
            Toast.makeText(VideoActivity.this,"Video is Complete Downloaded",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blocking network and file I/O, so it must run off the main thread; here doInBackground calls
     * it. The whole response is read into memory and then written to the file in one call. A
     * media-scan broadcast lets gallery apps pick up the file. Returns false when the download
     * failed.
     */
    public boolean DownloadFromUrl(String videourl, String text) {

        File file = null;
        try {

            // The pattern yyyyMMdd_HHmmss yields 15 characters, so each file name is 19 characters
            // with ".mp4" and changes once per second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            //create this dir if it doesnt exist already
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/New Year Video Status/");
            // mkdirs creates any missing parents and returns false when the folder already exists,
            // which does no harm here; a folder that can't be made surfaces later as an
            // IOException from FileOutputStream.
            dir.mkdirs();
            file = new File(dir,   timeStamp+".mp4");

            // A value with no scheme, such as a plain file path, throws MalformedURLException,
            // which the IOException handler turns into false.
            URL url = new URL(videourl);

            long startTime = System.currentTimeMillis();

            Log.d("VideoManager", "download begining");
            Log.d("VideoManager", "download url:" + url);
            Log.d("VideoManager", "downloaded file name:" + text);
        /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();

        /*
         * Define InputStreams to read from the URLConnection.
         */
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

        /*
         * Read bytes to the Buffer until there is nothing more to read(-1).
         */
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            // One byte per read() call, served from BufferedInputStream's internal buffer; -1
            // marks the end of the stream.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            // Closing the buffered stream also closes the underlying connection stream.
            bis.close();

        /* Write the bytes read to the file. */
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baf.toByteArray());
            }
            // Integer division drops the fraction: 2500 ms logs as 2 sec.
            Log.d("VideoManager", "download ready in"
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");

        } catch (IOException e) {
            // Every IOException, from URL parsing to writing, ends here; file is already assigned
            // by then, so the scan intent still carries its path.
            Log.d("VideoManager", "Error: " + e);
            Intent errorScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            errorScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(errorScanIntent);
            return false;
        }

        // The scan broadcast registers the new file so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // A screen closed within the 3000 ms drops the dialog's delayed dismiss.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
