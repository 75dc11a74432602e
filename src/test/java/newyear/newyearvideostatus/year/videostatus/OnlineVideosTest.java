/*
 * Exercises the online flow end to end: the list fetched from the server, the row tap that opens
 * VideoViewActivity, that player's strip of other videos, its reaction to connectivity broadcasts,
 * and its download, saved dialog and creation button. A new server over a temporary folder runs
 * for each test, and StartingActivity is built first for the folder it makes. Connectivity is
 * switched through Robolectric's shadow of ConnectivityManager, and the network info captured when
 * the test object is made is put back where a test needs the device online again.
 */
package newyear.newyearvideostatus.year.videostatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import newyear.newyearvideostatus.MyVideoActivity;
import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.extra.StartingActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured before any test sets the active network to null, so a test can go back online with
     * it.
     */
    private final NetworkInfo connected = connectivity.getActiveNetworkInfo();

    @Before
    public void startServer() throws Exception {
        server = Served.start(folder.getRoot());
        // The start screen makes the folder that downloads go to.
        Robolectric.buildActivity(StartingActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private VideolistsActivity loadList() {
        VideolistsActivity list = Robolectric.buildActivity(VideolistsActivity.class).setup().get();
        // The list fills only after a delay; 3000 ms of looper time covers it, as the first test
        // shows the adapter still unset at 2900 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        return list;
    }

    private static View row(VideolistsActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Layout is needed so findViewByPosition can return a row; before it the layout manager
        // holds no views.
        Served.layOut(rows, 480, 2000);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the player from the list's first row, as a tap does. */
    private VideoViewActivity openPlayer() {
        VideolistsActivity list = loadList();
        // The click goes to the row's container view, where the tap is handled.
        row(list, 0).findViewById(R.id.llVideoListItemContainer).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
    }

    @Test
    public void listShowsOneRowPerServedVideoAfterItsDelay() {
        VideolistsActivity list = Robolectric.buildActivity(VideolistsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // At 2900 ms the adapter is still unset and the dialog still shows; 100 ms more, 3000 in
        // all, and both change, which pins the delay between those two times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, rows.getAdapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, rows.getAdapter().getItemCount());
        Set<String> names = new HashSet<>();
        // Two rows match the two served videos, each name prefixed with New_Year_; views fall in
        // 1000 to 4999 and likes in 100 to 499, so only those ranges are checked.
        for (int position = 0; position < 2; position++) {
            View row = row(list, position);
            names.add(text(row, R.id.tvVideoListItem));
            int views = Integer.parseInt(text(row, R.id.tv_random_number));
            int likes = Integer.parseInt(text(row, R.id.tv_random_number2));
            assertTrue(views >= 1000 && views < 5000 && likes >= 100 && likes < 500);
        }
        assertEquals(new HashSet<>(Arrays.asList("New_Year_first.mp4", "New_Year_second.mp4")), names);
        // Online, the no-connection layer stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.no_connection_layer).getVisibility());
    }

    @Test
    public void offlineListShowsNoConnectionAndServerDownLeavesItEmpty() {
        // With the server down and no active network, the no-connection layer shows, the list
        // hides, and an adapter is still set, holding zero rows.
        server.stop(0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideolistsActivity list = loadList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_connection_layer).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rv_list).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void rowOpensPlayerOnlineAndToastsOffline() {
        VideolistsActivity list = loadList();
        View row = row(list, 0);
        // Stripping the prefix gives the server's file name, for example New_Year_first.mp4 gives
        // first.mp4, which the intent must carry both alone and appended to Appin.video_url.
        String name = text(row, R.id.tvVideoListItem).substring("New_Year_".length());
        row.findViewById(R.id.llVideoListItemContainer).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(name, open.getStringExtra("video_name"));
        assertEquals(Appin.video_url + name, open.getStringExtra("video_path"));

        // Going offline after the list loaded makes the same row toast and start nothing, so
        // connectivity is checked at tap time.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row.findViewById(R.id.llVideoListItemContainer).performClick();
        assertEquals("Please Enable Network Connection and Try Again...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void playerPlaysSwitchesOnStripAndFollowsTheNetwork() {
        VideoViewActivity player = openPlayer();
        ShadowVideoView video = shadowOf(player.vd_show);
        String name = player.strVideoName;
        assertEquals("New_Year_" + name, ((TextView) player.findViewById(R.id.file_name)).getText().toString());
        assertEquals(Appin.video_url + name, video.getVideoURIString());
        // Playback begins on the play button's tap, which also hides that button.
        player.findViewById(R.id.play_video).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.play_video).getVisibility());

        RecyclerView strip = player.findViewById(R.id.recent_item);
        // Laying the strip out gives position 1 a view to click.
        Served.layOut(strip, 1000, 200);
        // The strip's position 1 must match entry 1 of the static
        // VideolistsActivity.modelClassForVideoLists, so the strip and the list share one order.
        String other = VideolistsActivity.modelClassForVideoLists.get(1).getStrVideoName();
        strip.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(Appin.video_url + other, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(((TextView) player.findViewById(R.id.file_name)).getText().toString().endsWith(other));
        // Switching also points outputFile at the new name in the app folder, so a download then
        // saves the video now shown.
        assertEquals(new File(Appin.strAppFolder, other), player.outputFile);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast is sent from the player and idle delivers it; offline gives a toast and a
        // pause, and restoring the captured info then resumes playback.
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("Please Enable your network connection to Play Video...", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
    }

    @Test
    public void downloadSavesTheServedBytesThenYesOpensMyVideos() throws Exception {
        VideoViewActivity player = openPlayer();
        player.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idle();
        File saved = new File(Appin.strAppFolder, player.strVideoName);
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), player.strVideoName).toPath()), Files.readAllBytes(saved.toPath()));
        // The progress dialog is the second-to-last one shown, just before the saved dialog, and
        // it must end at 100% and closed.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        assertFalse(progress.isShowing());
        assertEquals("Video Successfully Saved.", ShadowToast.getTextOfLatestToast());

        // Yes on the saved dialog finishes the player and starts My Videos, whose grid then holds
        // the single downloaded file.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
        assertTrue(player.isFinishing());
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        RecyclerView grid = myVideos.findViewById(R.id.rvImages);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadKeepsNoFileAndCanBeTriedAgain() throws Exception {
        VideoViewActivity player = openPlayer();
        File served = new File(folder.getRoot(), player.strVideoName);
        byte[] bytes = Files.readAllBytes(served.toPath());
        // Deleting the served file makes the download fail; its bytes are kept so the file can be
        // put back and the same player can retry.
        served.delete();
        player.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Video Download Failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No file may remain under the video's name after the failure.
        assertFalse(new File(Appin.strAppFolder, player.strVideoName).exists());

        Files.write(served.toPath(), bytes);
        player.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Video Successfully Saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creationWaitsForTheDownloadAndASecondDownloadIsRefused() {
        VideoViewActivity player = openPlayer();
        // Before any download, the creation button only toasts and starts nothing.
        player.findViewById(R.id.creation).performClick();
        assertEquals("Please Download Video First", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        player.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog saved = ShadowDialog.getLatestDialog();
        // No closes the saved dialog but, unlike yes, keeps the player open.
        saved.findViewById(R.id.text_no).performClick();
        assertFalse(saved.isShowing());
        assertFalse(player.isFinishing());
        // A second download of the same video is refused with a toast.
        player.findViewById(R.id.download).performClick();
        assertEquals("File Already downloaded...", ShadowToast.getTextOfLatestToast());

        // Once the file exists, the creation button opens My Videos and finishes the player.
        player.findViewById(R.id.creation).performClick();
        assertEquals(MyVideoActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
