/*
 * Lists the mp4 files in the app's folder on external storage as a two-column grid. onCreate
 * creates the folder if it is missing, keeps each file whose text after the last dot contains
 * "mp4", and hands that list to MyVideoAdapter. The adapter then opens the player screen through
 * Glob.videoPath. Back always starts StartingActivity.
 */
package newyear.newyearvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

import newyear.newyearvideostatus.extra.StartingActivity;

public class MyVideoActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MyVideoAdapter myVideoAdapter;
    /**
     * Filled once in onCreate and passed to MyVideoAdapter, which keeps this same list object.
     */
    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<>();

    private MyVideoDataList myVideoDataList;
    public static String path;
    ImageView ivback;
    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        ivback=findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.rvImages);
        // A single-column layout is set first and replaced by a two-column grid only when the
        // folder has entries.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/New Year Video Status/");
        // The toast shows only when the folder is missing and cannot be created. The code still
        // goes on, and listFiles then gives null, so the "Data Not Found" toast also appears.
        if (!folder.exists() && !folder.mkdirs()) {
            Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
        }
        // listFiles() returns null when the folder is missing or unreadable
        final File[] files = folder.listFiles();
        final int fileCount = files == null ? 0 : files.length;
        if (fileCount>0) {
            for (int i = 0; i<fileCount; i++) {
                String path = files[i].getAbsolutePath();
                // Splitting "/…/New Year Video Status/clip.mp4" on dots ends in "mp4", so the file
                // is kept. A name with no dot leaves the whole path as the last piece, which
                // passes only if it contains "mp4".
                String[] fileName = path.split("\\.");
                if (fileName[fileName.length - 1].contains("mp4")) {
                    myVideoDataList = new MyVideoDataList();
                    myVideoDataList.setPath(path);
                    my_video_arrayList.add(myVideoDataList);
                }
            }
            // Runs whenever the folder has any entry, even if none matched, which gives an empty
            // grid and no toast.
            myVideoAdapter = new MyVideoAdapter(my_video_arrayList, MyVideoActivity.this);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setAdapter(myVideoAdapter);

        } else {
            Toast.makeText(this, "Data Not Found!!!", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyVideoActivity.this, StartingActivity.class));
    }
}
