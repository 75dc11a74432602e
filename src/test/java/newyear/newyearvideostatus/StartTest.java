/*
 * Finds the launcher activity through the package manager instead of naming a class, so the test
 * follows whatever the manifest declares. After Served.freshStorage it builds that activity, lays
 * out and draws its window into a 480 by 800 bitmap saved as a PNG, then checks that the download
 * folder exists and that each button's label and target are the online list and My Videos.
 */
package newyear.newyearvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import newyear.newyearvideostatus.year.videostatus.Served;
import newyear.newyearvideostatus.year.videostatus.VideolistsActivity;

/**
 * Starts the app the way Android does: the launcher activity named by the manifest. Its screen
 * is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensOnlineListAndMyVideos() throws Exception {
        Served.freshStorage();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) needs at least one launcher activity; with none the list is empty and this throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity start = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();

        View screen = start.getWindow().getDecorView();
        // Layout must come before draw, or the views have zero size and the image stays blank.
        Served.layOut(screen, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the test's working directory, and the target folder
        // must already exist or FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        assertTrue(new File(Environment.getExternalStorageDirectory(), "New Year Video Status").isDirectory());
        Button online = start.findViewById(R.id.btn_online);
        Button myVideos = start.findViewById(R.id.btn_my_videos);
        assertEquals("Online Videos", online.getText().toString());
        online.performClick();
        assertEquals(VideolistsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals("My Videos", myVideos.getText().toString());
        myVideos.performClick();
        assertEquals(MyVideoActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
