/*
 * Plays the video whose URI string arrives in the "url" extra, full screen, starting at once with
 * standard MediaController controls anchored to the video view. The caller must supply that extra,
 * because Uri.parse throws on null.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import newyear.newyearvideostatus.R;

public class Videoview extends AppCompatActivity {
    Uri videoUri;
    VideoView videoplays;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoUri = Uri.parse(getIntent().getStringExtra("url"));
        videoplays = findViewById(R.id.videoplays);
        videoplays.setVideoURI(videoUri);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoplays);
        mediaController.setMediaPlayer(videoplays);
        videoplays.setMediaController(mediaController);
        // start() before the view is prepared is allowed; VideoView begins playing once the media
        // is ready.
        videoplays.start();
    }
}
