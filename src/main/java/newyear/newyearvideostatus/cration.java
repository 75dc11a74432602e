/*
 * Plays the video at Glob.videoPath and offers delete and share actions on that same file.
 * onCreate wires the views, starts playback at once, and shows the play button again when playback
 * ends. Delete asks for confirmation, removes the file and reopens the video list. Each share
 * button goes through onClick, which builds a fresh ACTION_SEND intent for the file and then aims
 * it at one app or at a chooser.
 */
package newyear.newyearvideostatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Plays the video at Glob.videoPath. From here it can be deleted, sent to one named app, or shared
 * through a chooser.
 */
public class cration extends AppCompatActivity implements View.OnClickListener {

    ImageView home,delete;
    private LinearLayout iv_whatsapp, iv_facebook, iv_instagram, iv_Share_More;
    /**
     * Rebuilt on every share click, so a target package set by an earlier click never carries over
     * to the next one.
     */
    Intent shareIntent ;
    VideoView videoView;
    ImageView playbutton;
    RelativeLayout videopreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share12223);

        home = findViewById(R.id.home);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_instagram = findViewById(R.id.iv_instagram);
        iv_Share_More = findViewById(R.id.iv_Share_More);
        videopreview=findViewById(R.id.videopreview);
        videoView=findViewById(R.id.videoView);
        playbutton=findViewById(R.id.playbutton);
        delete=findViewById(R.id.delete);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this screen and returns to whatever screen started it.
                finish();
            }
        });








        // The path is read once here, and playback begins without waiting for a tap.
        videoView.setVideoPath(Glob.videoPath);
        videoView.start();
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                // Hidden while playing; the completion listener below shows it again so the video
                // can be replayed.
                playbutton.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playbutton.setVisibility(View.VISIBLE);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(cration.this)
                        .setMessage("Are you sure to delete this video?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which) {

                                // Reads the shared path at the moment OK is pressed, which is the
                                // same file that is playing.
                                File fdelete = new File(Glob.videoPath);
                                // If the file is already gone, no toast is shown and the dialog
                                // simply closes.
                                if (fdelete.exists()) {
                                    if (fdelete.delete()) {
                                        Toast.makeText(getApplicationContext(),"Deleted!!!",Toast.LENGTH_SHORT).show();
                                        Glob.isClicked=false;
                                        // On success, a new MyVideoActivity rescans the folder, so
                                        // the deleted file is no longer in the grid. This screen
                                        // is not finished.
                                        Intent intent=new Intent(cration.this,MyVideoActivity.class);
                                        startActivity(intent);

                                    } else {
                                        Toast.makeText(getApplicationContext(),"Not Deleted!!!",Toast.LENGTH_SHORT).show();

                                    }
                                }

                                // Runs on every path through this handler, whether or not anything
                                // was deleted.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })

                        .show();

















            }
        });

        // All four share views route to this activity's onClick, which tells them apart by view
        // id.
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_Share_More.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
      // Only finishes, unlike MyVideoActivity, which starts another screen on back.
      finish();
    }

    @Override
    public void onClick(View v) {

        // From API 24 on, the file is shared as a content URI. The authority must match a
        // FileProvider declared as the package name plus ".provider", and the file must lie under
        // a path it exposes. Otherwise getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Create By :https://play.google.com/store/apps/details?id=" + getPackageName());
            File file = new File(Glob.videoPath);
            Uri videouri = FileProvider.getUriForFile(cration.this, getPackageName() + ".provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videouri);

        } else {
            // Before API 24 a plain file URI is sent. Both branches add the same caption built
            // from the package name and differ only in the URI.
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Create By :https://play.google.com/store/apps/details?id=" + getPackageName());
            File file = new File(Glob.videoPath);
            Uri videouri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videouri);

        }

        // Only the four share ids are handled; any other id builds the intent but starts nothing.
        switch (v.getId()) {

            case R.id.iv_Share_More:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;

            case R.id.iv_whatsapp:
                // setPackage limits the intent to that one app. If the app is absent,
                // startActivity throws ActivityNotFoundException, which is caught here and shown
                // as a toast.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }
}
