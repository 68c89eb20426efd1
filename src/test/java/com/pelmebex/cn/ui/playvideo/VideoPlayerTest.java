/*
 * Checks that a feed video player pauses and resumes when tapped, and that moving from wifi to
 * mobile data pauses playback and shows a one-time toast tip. Each test first sets the active
 * network through Robolectric's ConnectivityManager shadow. It then launches MainActivity and
 * drives the first feed page's player to STATE_PLAYING before acting. VideoPlayer.wifiTipShown is
 * static and outlives a single test, so the tip test resets it first.
 */
package com.pelmebex.cn.ui.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.MainActivity;
import com.pelmebex.cn.ui.playvideo.itemholder.VideoItemHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;

/**
 * The player's own controls and its mobile-data tip.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * A negative type reports no active network at all; any other value reports a connected
     * network of that ConnectivityManager type.
     */
    private static void setNetwork(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only changes what the manager reports and sends no broadcast, so listeners learn of it
        // only when a test sends CONNECTIVITY_ACTION itself.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Launches the app and plays the first page through the real media engine: Robolectric gives
     * the player's TextureView no surface of its own, and its MediaPlayer reports the first frame.
     */
    private static VideoPlayer playFirstPage() throws Exception {
        // Every data source gets a 10000 ms clip that prepares with no delay and posts its info
        // event 1 ms into playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleInfoAtOffset(1, 3, 0);
            return info;
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the feed load and lay out so that a holder exists at adapter position 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        VideoPlayer player = ((VideoItemHolder) feed.findViewHolderForAdapterPosition(0)).videoPlayer;
        // Fires the listener by hand with a 100x100 texture, since no surface would ever become
        // available otherwise.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 100, 100);
        // Sleeping lets work off the main thread move on while idleFor advances the main looper.
        // After 100 rounds, about 2 seconds, the loop gives up and the assert below fails.
        for (int i = 0; i < 100 && player.state != Jzvd.STATE_PLAYING; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        return player;
    }

    @Test
    public void tapPausesAndResumesWhileOnline() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayer player = playFirstPage();
        View start = player.findViewById(R.id.start);

        // A tap on the video area while it plays pauses it and brings back the start controls.
        player.findViewById(R.id.surface_container).performClick();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertEquals(View.VISIBLE, player.startLayout.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertEquals(View.GONE, start.getVisibility());

        // With no network, a click on the start button, now hidden, leaves the player playing.
        setNetwork(-1);
        start.performClick();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }

    @Test
    public void leavingWifiWhilePlayingShowsTheTipOnce() throws Exception {
        // Cleared so that a tip shown by an earlier test in the same process does not suppress
        // this one.
        VideoPlayer.wifiTipShown = false;
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayer player = playFirstPage();

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The receiver runs only when the main looper idles below.
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The tip is a custom toast view, so its text is read from tv_desc rather than from the
        // toast itself.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_desc);
        assertEquals("当前非wifi环境，请注意流量消耗", tip.getText());
        assertEquals(Jzvd.STATE_PAUSE, player.state);

        // Resets the toast record so that any later toast would show up. Resuming, then going back
        // to wifi and to mobile again, must not show the tip a second time.
        ShadowToast.reset();
        player.findViewById(R.id.start).performClick();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
