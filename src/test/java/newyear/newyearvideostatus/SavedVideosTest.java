/*
 * Drives the saved-videos part of the app under Robolectric: the My Videos grid, the player it
 * opens, and that player's replay, delete and share actions. Before each test Served.freshStorage
 * runs and three small files are written to the app folder, two .mp4 and one .txt, so every test
 * starts from the same known files. Helpers open My Videos, lay out its grid so tiles exist, read
 * the tile names, and open the player for a named tile by following the intent that tile's tap
 * started.
 */
package newyear.newyearvideostatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newyear.newyearvideostatus.extra.StartingActivity;
import newyear.newyearvideostatus.year.videostatus.Served;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    private File folder;

    @Before
    public void saveVideos() throws Exception {
        Served.freshStorage();
        // The folder is built by the same name under external storage as Appin.strAppFolder, so
        // the app reads exactly these files.
        folder = new File(Environment.getExternalStorageDirectory(), "New Year Video Status");
        folder.mkdirs();
        // The .txt file lets the grid test show that only .mp4 files are listed; every file holds
        // the same three bytes because content never matters here.
        for (String name : new String[]{"party.mp4", "wishes.mp4", "notes.txt"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1, 2, 3});
        }
    }

    private static RecyclerView grid(MyVideoActivity myVideos) {
        RecyclerView grid = myVideos.findViewById(R.id.rvImages);
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildCount would be zero.
        Served.layOut(grid, 480, 2000);
        return grid;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvVideoname)).getText().toString());
        }
        // Sorting removes any dependence on the order of the folder listing, which File.listFiles
        // does not fix, so tests compare against sorted lists.
        names.sort(null);
        return names;
    }

    /** Opens My Videos and taps the play icon of the tile of the given file. */
    private cration play(String name) {
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView grid = grid(myVideos);
        // Every tile is checked; if none matches, nothing is clicked and getNextStartedActivity
        // returns null, so the build below gets no intent.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tvVideoname)).getText().toString().equals(name)) {
                tile.findViewById(R.id.pl).performClick();
            }
        }
        // The player is built from the very intent My Videos started, so whatever the tap put in
        // it reaches cration unchanged.
        return Robolectric.buildActivity(cration.class, shadowOf(myVideos).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myVideosShowsTheSavedMp4FilesInTwoColumnsAndBackGoesToStart() {
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView grid = grid(myVideos);
        // Two columns and two names: notes.txt sits in the same folder but must not get a tile.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("party.mp4", "wishes.mp4"), names(grid));

        // Back is expected to start StartingActivity, which is why the next started intent is
        // checked rather than only finishing.
        myVideos.findViewById(R.id.ivback).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(myVideos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstVisitMakesTheFolderAndSaysNothingIsThere() {
        // The folder is emptied first because File.delete does not remove a directory that still
        // has files.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        Robolectric.buildActivity(MyVideoActivity.class).setup();
        // Opening My Videos on a missing folder must both recreate it and toast that nothing is
        // there.
        assertTrue(folder.isDirectory());
        assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playingASavedVideoReplaysAfterCompletionAndHomeCloses() {
        cration player = play("wishes.mp4");
        // The tap leaves the chosen file's absolute path in the static Glob.videoPath, and the
        // player must be playing that same path.
        assertEquals(new File(folder, "wishes.mp4").getAbsolutePath(), Glob.videoPath);
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(Glob.videoPath, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Invoking the completion listener directly simulates the end of playback; the replay
        // button must then be visible.
        video.getOnCompletionListener().onCompletion(null);
        View replay = player.findViewById(R.id.playbutton);
        assertEquals(View.VISIBLE, replay.getVisibility());
        // Stopping first moves the shadow out of START, so the START seen after the tap proves the
        // replay button restarted playback and then hid itself.
        player.videoView.stopPlayback();
        replay.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, replay.getVisibility());

        // Home is checked only for finishing the player, not for starting another screen.
        player.findViewById(R.id.home).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteAsksThenOkDeletesAndCancelKeeps() {
        cration player = play("party.mp4");
        File party = new File(folder, "party.mp4");
        player.findViewById(R.id.delete).performClick();
        // The dialog message is compared word for word, so any change to its wording breaks this
        // test.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this video?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal and any posted work run before the file and
        // dialog state are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(party.exists());
        assertFalse(confirm.isShowing());

        player.findViewById(R.id.delete).performClick();
        // The latest dialog is fetched again because the second delete tap shows a new one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(party.exists());
        assertEquals("Deleted!!!", ShadowToast.getTextOfLatestToast());
        // After a confirmed delete the player starts My Videos again; building from that intent
        // shows the grid now lists only the remaining file.
        Intent fresh = shadowOf(player).getNextStartedActivity();
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class, fresh).setup().get();
        assertEquals(Arrays.asList("wishes.mp4"), names(grid(myVideos)));
    }

    @Test
    public void shareSendsAContentUriToTheChosenAppOrSaysItIsMissing() throws Exception {
        cration player = play("party.mp4");
        player.findViewById(R.id.iv_Share_More).performClick();
        // The generic share goes through a chooser whose wrapped intent carries the video type, a
        // content URI and a text ending in the package name.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority ties the URI to the app's own provider name, so the file is shared through
        // a content URI rather than its raw path.
        assertEquals("newyear.newyearvideostatus.provider", video.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("newyear.newyearvideostatus"));

        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // so only a target registered below can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("video/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a SEND filter for video makes the first app-specific share resolve; the
        // player must aim at that package and reuse the same content URI as the generic share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        player.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(video, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The other two targets stay unregistered, so each button must toast instead of starting
        // anything, which the final null check confirms.
        player.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(player).getNextStartedActivity());
    }
}
