/*
 * Gets a Robolectric test ready to run the app against a local server. start first calls
 * freshStorage, then fills the given folder, serves it with VideoServer on a free port and points
 * Appin's list and video addresses at that server. Nothing here stops the server, so the returned
 * server is the caller's to stop.
 */
package newyear.newyearvideostatus.year.videostatus;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import videoserver.VideoServer;

/**
 * Starts the server replacement on a folder of two small videos and an image, and points Appin
 * at it. AsyncTasks run at once on the calling thread. Also lays out views to be read or drawn.
 */
public final class Served {

    /**
     * FIRST is 11 bytes and SECOND is 5000, so a test can tell the two downloaded videos apart by
     * size alone.
     */
    public static final byte[] FIRST = {0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3};
    public static final byte[] SECOND = new byte[5000];

    public static HttpServer start(File folder) throws IOException {
        freshStorage();
        Files.write(new File(folder, "first.mp4").toPath(), FIRST);
        Files.write(new File(folder, "second.mp4").toPath(), SECOND);
        Files.write(new File(folder, "first.jpg").toPath(), new byte[]{1});
        // Port 0 lets the system pick a free port, which is read back on the next line to build
        // the addresses.
        HttpServer server = VideoServer.start(folder, 0);
        String address = "http://localhost:" + server.getAddress().getPort();
        Appin.musicallyvideolist = address + "/videolist";
        Appin.musicallyimagelist = address + "/imagelist";
        Appin.video_url = address + "/videos/";
        return server;
    }

    /**
     * Robolectric gives each test new external storage: here it is one folder for all tests, as
     * on a device, where Appin reads it once. The app's folder in it is removed.
     */
    public static void freshStorage() {
        // The path is resolved against the working directory, so every test in one run shares the
        // same storage folder.
        File storage = new File("target/external-storage").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File app = new File(storage, "New Year Video Status");
        File[] files = app.listFiles();
        // listFiles() gives null when the app folder does not exist yet. Only direct children are
        // deleted, and delete() on a non-empty folder just returns false, so a non-empty subfolder
        // would leave the app folder in place.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        app.delete();
        // Using Runnable::run as the executor finishes each AsyncTask's background work before
        // execute() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Measures and lays out the view at exactly the given size. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
