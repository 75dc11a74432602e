/*
 * Plays one remote video chosen from the shared list, lets the user switch to another list item,
 * and downloads the current video into the app folder. onCreate reads the path and name extras,
 * derives outputFile from the name, binds the views and points the VideoView at the path. Playback
 * waits for the play button, whose handler attaches a MediaController. outputFile is the state
 * that gates the buttons: download runs DownloadingTask only when the file is absent, and creation
 * opens MyVideoActivity only when it exists. Tapping a row in RecentAdapter replaces strVideoName
 * and outputFile, so later button presses act on the last tapped video, while
 * NetworkChangeReceiver resumes or pauses playback as connectivity changes.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import newyear.newyearvideostatus.MyVideoActivity;
import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.year.model.ModelClassForVideoList;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    public VideoView vd_show;
    /**
     * Target of the download, and the test for whether the current video is already saved; it is
     * recomputed whenever strVideoName changes.
     */
    public File outputFile;
    public ProgressBar progress1;
    public MediaController mediaController;
    public ImageView download;
    ImageView img_thumbnail;
    String strVideoPath;
    String video_namelink;
    RecyclerView recent_item;
    /**
     * Bytes written so far by the running download; used with fileLength to compute the
     * percentage.
     */
    long downloadedLength;
    /**
     * Set from the response before reading starts, and used as the divisor for the percentage.
     */
    int fileLength;
    TextView file_name;
    ImageView Iv_back, play_video, creation;
    public String strVideoName;
    private IntentFilter filter;
    private NetworkChangeReceiver networkChangeReceiver;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        strVideoPath = getIntent().getStringExtra("video_path");
        strVideoName = getIntent().getStringExtra("video_name");
        video_namelink = getIntent().getStringExtra("video_namelink");
        // Derived from the name alone, so two videos with the same file name map to one saved
        // file.
        outputFile = videoFile(strVideoName);
        filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkChangeReceiver = new NetworkChangeReceiver();
        // The receiver is registered in onResume and unregistered in onPause.
        Bind();
        file_name.setText("New_Year_" + strVideoName);
        // Glide loads the video path into the thumbnail; if loading fails, the latest_new drawable
        // stays in place.
        Glide.with(this).asBitmap().load(this.strVideoPath).apply(new RequestOptions().placeholder(R.drawable.latest_new).error(R.drawable.latest_new).dontAnimate()).into(this.img_thumbnail);
        if (this.strVideoPath != null) {
            this.img_thumbnail.setVisibility(View.VISIBLE);
            this.play_video.setVisibility(View.VISIBLE);
            // Setting the URI starts preparing the stream at once while playback still waits for
            // the play button; onPrepared then hides the spinner.
            this.vd_show.setVideoURI(Uri.parse(this.strVideoPath));
        }
        // mediaController stays null until this button is tapped for the first time.
        play_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mediaController = new MediaController(VideoViewActivity.this);
                mediaController.setAnchorView(vd_show);
                mediaController.setMediaPlayer(vd_show);
                vd_show.setMediaController(mediaController);
                vd_show.start();
                img_thumbnail.setVisibility(View.GONE);
                play_video.setVisibility(View.GONE);
            }
        });

        // The progress spinner stays visible from launch until the player has prepared the stream.
        vd_show.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e("onPrepared", "onPrepared");
                progress1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps only the last path segment of the name, so "clips/a.mp4" maps to Appin.strAppFolder +
     * "/a.mp4"; String.valueOf turns a null name into the text "null".
     */
    private File videoFile(String name) {
        return new File(Appin.strAppFolder + "/" + new File(String.valueOf(name)).getName());
    }

    private void Bind() {
        play_video = findViewById(R.id.play_video);
        recent_item = findViewById(R.id.recent_item);
        // A span of 1 with a horizontal orientation gives a single scrolling row.
        recent_item.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        // The row reads the static list that VideolistsActivity fills, holding the same list
        // object rather than a copy.
        recent_item.setAdapter(new VideoViewActivity.RecentAdapter(this, VideolistsActivity.modelClassForVideoLists));
        img_thumbnail = findViewById(R.id.img_thumbnail);
        vd_show = findViewById(R.id.vd_show);
        file_name = findViewById(R.id.file_name);
        file_name.setSelected(true);
        progress1 = findViewById(R.id.progress);
        creation = findViewById(R.id.creation);
        creation.setOnClickListener(this);
        Iv_back = findViewById(R.id.Iv_back);
        Iv_back.setOnClickListener(this);
        this.download = findViewById(R.id.download);
        this.download.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: back leaves the screen, creation opens the saved videos, and download
     * fetches the file; both file branches call outputFile.exists(), so they follow the last video
     * chosen.
     */
    public void onClick(View view) {
        FileProvider.getUriForFile(this, "newyear.newyearvideostatus.provider", outputFile);
        int id = view.getId();
        if (id != R.id.Iv_back) {
            if (id != R.id.creation) {
                if (id == R.id.download) {
                    if (this.outputFile.exists()) {
                        Toast.makeText(this, "File Already downloaded...", Toast.LENGTH_SHORT).show();
                    } else {
                        // Playback is stopped before the download starts and is not restarted when
                        // it ends.
                        this.vd_show.stopPlayback();
                        new DownloadingTask().execute();
                    }
                }
            } else if (this.outputFile.exists()) {
                Intent intent = new Intent(this, MyVideoActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // pressing back in MyVideoActivity leaves the app instead of coming back here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "Please Download Video First", Toast.LENGTH_SHORT).show();
            }
        } else {
            onBackPressed();
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Asks after a saved download whether to open the saved videos; the dialog can't be cancelled
     * with back, so only yes, which finishes this screen, or no, which dismisses it, closes the
     * dialog.
     */
    public void showDownloadDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.downloaded_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView textYes = dialog.findViewById(R.id.text_yes);
        TextView textNo = dialog.findViewById(R.id.text_no);
        textYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(VideoViewActivity.this, MyVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                VideoViewActivity.this.startActivity(intent);
                VideoViewActivity.this.finish();
            }
        });
        textNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Streams the current video from Appin.video_url + "/" + strVideoName into outputFile on a
     * background thread and shows a percentage dialog; the result is always null, so success is
     * judged by whether outputFile exists.
     */
    private class DownloadingTask extends AsyncTask<String, String, String> {
        private Dialog dialog;
        ProgressBar progress;
        TextView progress_text;

        private DownloadingTask() {
        }

        
        /**
         * Runs on the UI thread before the background work, so the dialog is visible before any
         * bytes arrive.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.dialog = new Dialog(VideoViewActivity.this);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.custom_processdialog);
            this.dialog.setCancelable(false);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progress_text = this.dialog.findViewById(R.id.progress_text);
            this.progress = this.dialog.findViewById(R.id.progress);
            // A maximum of 100 matches the whole-number percentages published by doInBackground.
            this.progress.setMax(100);
            this.dialog.show();
        }

        public String doInBackground(String... strArr) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(Appin.video_url + "/" + VideoViewActivity.this.strVideoName).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                // getContentLength is -1 when the server sends no length, and then no percentage
                // is shown.
                VideoViewActivity.this.fileLength = httpURLConnection.getContentLength();
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Videoview server", "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage());
                }
                // If the parent folder is missing, createNewFile throws an IOException, which the
                // catch below handles.
                if (!VideoViewActivity.this.outputFile.exists()) {
                    VideoViewActivity.this.outputFile.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(VideoViewActivity.this.outputFile);
                InputStream inputStream = httpURLConnection.getInputStream();
                // The video is copied in 1 KB chunks, and progress is published after every chunk.
                byte[] buffer = new byte[1024];
                // Reset so that a second download on this screen counts from zero.
                VideoViewActivity.this.downloadedLength = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    VideoViewActivity.this.downloadedLength = VideoViewActivity.this.downloadedLength + read;
                    if (VideoViewActivity.this.fileLength > 0) {
                        // Multiplying before dividing keeps whole percentages: 512,000 of
                        // 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25, and the long
                        // downloadedLength keeps the product from overflowing an int for large
                        // files.
                        publishProgress("" + ((int) ((VideoViewActivity.this.downloadedLength * 100) / VideoViewActivity.this.fileLength)));
                    }
                }
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download leaves no file, so it is not counted as saved.
                VideoViewActivity.this.outputFile.delete();
            }
            return null;
        }

        
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate();
            // The value arrives as text and is parsed back, so "25" shows 25% and fills a quarter
            // of the bar.
            this.progress_text.setText(Integer.parseInt(strArr[0]) + "%");
            this.progress.setProgress(Integer.parseInt(strArr[0]));
        }

        
        /**
         * The progress dialog is closed before the follow-up dialog opens, so the two never
         * overlap. A failed download opens no follow-up dialog.
         */
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            boolean saved = VideoViewActivity.this.outputFile.exists();
            Toast.makeText(VideoViewActivity.this, saved ? "Video Successfully Saved." : "Video Download Failed.", Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
            if (saved) {
                VideoViewActivity.this.showDownloadDialog();
            }
        }
    }

    /**
     * Shows the shared video list as thumbnails in one row; tapping an item plays it in vd_show at
     * once and makes it the download target.
     */
    public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.MyViewHolder> {
        private Context context;
        ArrayList<ModelClassForVideoList> dLink;

        public RecentAdapter(Context context, ArrayList<ModelClassForVideoList> videoList) {
            this.context = context;
            this.dLink = videoList;
        }

        
        public RecentAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RecentAdapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_row_item, viewGroup, false));
        }

        public void onBindViewHolder(RecentAdapter.MyViewHolder myViewHolder, final int i) {
            Glide.with(this.context).load(this.dLink.get(i).getStrVideoPath()).into(myViewHolder.imgIcon);
            // i is captured at bind time and used to index both dLink and the static list, which
            // are the same object when the adapter is built from Bind.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // stopPlayback releases the current player before the new URI is set.
                    if(vd_show.isPlaying()){
                        vd_show.stopPlayback();
                    }
                    img_thumbnail.setVisibility(View.GONE);
                    play_video.setVisibility(View.GONE);
                    vd_show.setVideoURI(Uri.parse(RecentAdapter.this.dLink.get(i).getStrVideoPath()));
                    vd_show.requestFocus();
                    // If the play button was never tapped, mediaController is still null here and
                    // the item plays without controls.
                    vd_show.setMediaController(mediaController);
                    vd_show.start();
                    // The name and outputFile are switched together so that the download and
                    // creation buttons act on the video now playing.
                    strVideoName = VideolistsActivity.modelClassForVideoLists.get(i).getStrVideoName();
                    outputFile = videoFile(strVideoName);
                    file_name.setText("New_Year_" + "_" + strVideoName);
                }
            });
        }

        public int getItemCount() {
            return this.dLink.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgIcon;
            public int position = getAdapterPosition();

            public MyViewHolder(View view) {
                super(view);
                this.imgIcon = view.findViewById(R.id.img_thumbnail);
            }
        }
    }

    /**
     * Handles each Wi-Fi or connectivity broadcast matched by filter: when online it resumes the
     * video view; when offline it shows a toast and pauses the video if it is playing.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (VideoViewActivity.this.isOnline()) {
                // resume() reopens the current video source, and it runs on every broadcast that
                // arrives while a network is up.
                VideoViewActivity.this.vd_show.resume();
                return;
            }
            Toast.makeText(context, "Please Enable your network connection to Play Video...", Toast.LENGTH_SHORT).show();
            if(vd_show.isPlaying()){
                vd_show.pause();
            }

        }
    }

    public void onPause() {
        super.onPause();
        unregisterReceiver(this.networkChangeReceiver);
    }

    public void onResume() {
        super.onResume();
        registerReceiver(this.networkChangeReceiver, filter);
    }

    /**
     * A network that is still connecting counts as online; with no active network the info is null
     * and the result is false.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
