/*
 * Shows the start screen and sends the user onward: each of its two buttons starts one activity,
 * with no extras in the intent. Before wiring the buttons it makes the download folder; mkdirs
 * just returns false when the folder already exists, so reopening this screen is harmless.
 */
package newyear.newyearvideostatus.extra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import newyear.newyearvideostatus.MyVideoActivity;
import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.year.videostatus.Appin;
import newyear.newyearvideostatus.year.videostatus.VideolistsActivity;

/**
 * The start screen: one button opens the online list, the other My Videos.
 */
public class StartingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        // VideoViewActivity downloads into this folder and does not make it.
        new File(Appin.strAppFolder).mkdirs();
        // Each tap starts the next activity without finishing this one, so it stays on the back
        // stack underneath.
        findViewById(R.id.btn_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, VideolistsActivity.class));
            }
        });
        findViewById(R.id.btn_my_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, MyVideoActivity.class));
            }
        });
    }
}
