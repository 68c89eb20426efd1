/*
 * Hosts VideoFragment in a bare FragmentActivity to check four things: its six-item feed, the
 * page-enter line written to app.log while AppLog.debug is on, its EventBus registration across
 * detach and attach, and the barrage switch stored in SharedPrefs. The last test drives a
 * BarrageView on its own, feeding it HTML lines and moving the looper's clock to watch lanes
 * scroll away and refill. The After method turns debug logging off again, because the flag is
 * static and would carry over into other tests.
 */
package com.pelmebex.cn.ui.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.model.CourseInfo.CourseDetail.OptionItem;
import app.util.AppLog;
import app.util.SharedPrefs;

/**
 * The barrage, and the stand-alone answer feed hosted by a FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @After
    public void quiet() {
        AppLog.debug = false;
    }

    /**
     * idle(0) runs only work that is already due, without advancing time.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the whole log file from the app's files directory; readAllBytes throws if nothing has
     * been logged yet.
     */
    private static String log() throws Exception {
        return new String(Files.readAllBytes(new File(App.getContext().getFilesDir(), "app.log").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void hostedFeedLoadsSixAndReportsItsPage() throws Exception {
        AppLog.debug = true;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoFragment fragment = new VideoFragment();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);

        RecyclerView feed = fragment.getView().findViewById(R.id.video_answer_recyclerview);
        assertEquals(6, feed.getAdapter().getItemCount());
        // enterTime is nonzero while the page is entered and returns to 0 on pause.
        assertNotEquals(0, fragment.enterTime);
        assertTrue(log().contains("act_page=p_answer"));

        controller.pause();
        assertEquals(0, fragment.enterTime);

        // A new view registers for events again.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void aPageShownBeforeItsFirstResumeReportsOneEnter() throws Exception {
        AppLog.debug = true;
        // The activity stops short of resume, so the visibility hint arrives before the first
        // resume. With limit -1, split gives one more piece than there are matches, so 2 means
        // exactly one enter line.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create().start();
        VideoFragment fragment = new VideoFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        controller.resume();
        assertEquals(2, log().split("act_page=p_answer", -1).length);
    }

    @Test
    public void barrageSwitchStopsStartsAndRemembers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BarrageView barrage = fragment.getView().findViewById(R.id.barrage_view);
        View toggle = fragment.getView().findViewById(R.id.checkbox_icon);
        assertTrue(barrage.isRunning());

        // Each tap stops or starts the barrage and stores the new state under key_barrage_status.
        // The defaults passed to getBoolean are the opposite of the expected value, so a missing
        // key fails the check.
        toggle.performClick();
        assertFalse(barrage.isRunning());
        assertFalse(SharedPrefs.getBoolean("file_user_data", "key_barrage_status", true));
        toggle.performClick();
        assertTrue(barrage.isRunning());
        assertTrue(SharedPrefs.getBoolean("file_user_data", "key_barrage_status", false));
    }

    @Test
    public void barrageScrollsHtmlLinesInLanes() {
        BarrageView barrage = new BarrageView(App.getContext());
        // Three items produce only 2 lanes, and the HTML tags are stripped, so the first lane
        // shows the bare text.
        barrage.setItems(Arrays.asList(new OptionItem("", "<font color='#FFFFFF'>甲</font>乙"),
                new OptionItem("", "<b>甲</b>乙"), new OptionItem("", "甲乙")));
        assertEquals(2, barrage.getChildCount());
        View lane = barrage.getChildAt(0);
        assertEquals("甲乙", ((TextView) lane.findViewById(R.id.tv_info)).getText().toString());

        barrage.start();
        // After 1.5 s plus 4.5 s the lane has moved left; after another 4.5 s it has been removed,
        // yet the count is back to 2, so a new lane has taken its place.
        idle(1500 + 4500);
        assertTrue(lane.getTranslationX() < 0);
        idle(4500);
        assertNull(lane.getParent());
        assertEquals(2, barrage.getChildCount());

        // stop hides the view and ends the run.
        barrage.stop();
        assertEquals(View.GONE, barrage.getVisibility());
        assertFalse(barrage.isRunning());
    }
}
