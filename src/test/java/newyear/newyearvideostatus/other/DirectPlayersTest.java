/*
 * Checks the two players that take a URL directly in their intent, VideoActivity and Videoview,
 * plus the native banner listener, against a local HTTP server. Served.start gets a fresh
 * temporary folder before each test and the server is stopped afterwards, so each test has its own
 * server. url names one served video by appending second.mp4 to Appin.video_url.
 */
package newyear.newyearvideostatus.other;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import newyear.newyearvideostatus.Glob;
import newyear.newyearvideostatus.MyVideoActivity;
import newyear.newyearvideostatus.R;
import newyear.newyearvideostatus.extra.NativeBannerAdListener;
import newyear.newyearvideostatus.year.videostatus.Appin;
import newyear.newyearvideostatus.year.videostatus.Served;
import newyear.newyearvideostatus.year.videostatus.Videoview;

@RunWith(RobolectricTestRunner.class)
public class DirectPlayersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = Served.start(folder.getRoot());
        url = Appin.video_url + "second.mp4";
    }

    @After
    public void stopServer() {
        // stop(0) returns without a grace period for exchanges still open.
        server.stop(0);
    }

    @Test
    public void videoActivityPlaysTheUrlAndDownloadsATimestampedCopy() throws Exception {
        // The title comes from the static Glob.ttitle rather than the intent, so it must be set
        // before the activity is built.
        Glob.ttitle = "Fireworks";
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("video", url)).setup().get();
        assertEquals("Fireworks", ((TextView) player.findViewById(R.id.tvtitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A dialog is open right after setup and must be closed once the main looper has advanced
        // 3000 ms.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        player.findViewById(R.id.rl_download).performClick();
        assertTrue(ShadowToast.showedToast("Your Video is Downloading"));
        // idle runs what is queued on the main looper, so the saved file and the toasts are
        // checked only after the download's queued work has run.
        shadowOf(getMainLooper()).idle();
        File[] saved = new File(Appin.strAppFolder).listFiles();
        assertEquals(1, saved.length);
        // The saved name must be eight digits, an underscore, six digits and .mp4, for example
        // 12345678_123456.mp4, and exactly one such file may exist.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.mp4"));
        // The saved bytes must equal Served.SECOND exactly, which ties second.mp4 on the server to
        // that array.
        assertArrayEquals(Served.SECOND, Files.readAllBytes(saved[0].toPath()));
        assertEquals("Video is Complete Downloaded", ShadowToast.getTextOfLatestToast());
        // A finished download moves on to My Videos.
        assertEquals(MyVideoActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoActivityReportsAFailedDownloadAndStays() {
        // A served name that does not exist and a string that is no URL must both end in the same
        // failure toast and start nothing.
        for (String video : new String[]{Appin.video_url + "missing.mp4", "not a url"}) {
            VideoActivity player = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("video", video)).setup().get();
            player.findViewById(R.id.rl_download).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(player).getNextStartedActivity());
        }
        // After both failures the folder must hold no file at all, not even a partial one.
        assertEquals(0, new File(Appin.strAppFolder).listFiles().length);
    }

    @Test
    public void nativeBannerCardHidesWithNoAdAndShowsALoadedOne() {
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("video", url)).setup().get();
        CardView card = player.findViewById(R.id.cv_native_ad);
        NativeAdLayout container = player.findViewById(R.id.native_banner_ad_container);
        // Right after setup the card is hidden.
        assertEquals(View.GONE, card.getVisibility());

        NativeBannerAd ad = new NativeBannerAd(player, player.getString(R.string.fb_banner_native));
        LinearLayout[] adView = new LinearLayout[1];
        // The listener is driven directly with a freshly made ad; the array lets the test see
        // which view was built and check that exactly that view is the container's first child.
        new NativeBannerAdListener(player, card, ad, player, adView, container).onAdLoaded(ad);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(adView[0], container.getChildAt(0));
    }

    @Test
    public void videoviewPlaysTheUrlFullScreen() {
        Videoview player = Robolectric.buildActivity(Videoview.class, new Intent().putExtra("url", url)).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoplays));
        // Videoview is checked through the URI it was given rather than a path, and must already
        // be playing.
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Masking with FLAG_FULLSCREEN tests that one bit whatever other window flags are set.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
