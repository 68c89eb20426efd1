/*
 * Checks the LOOK tab's video feed inside a launched MainActivity. Each card shows a question from
 * the bundled video_data.json with two answers and a player, and answering colours the chosen
 * answer. Scrolling, pull-to-refresh and the offline retry each change the list. A card is matched
 * to the asset entry whose question, with HTML stripped, equals the card's title, and the tests
 * never assume which answer sits on which side. Time moves forward on the main looper, so delayed
 * hides such as the two-second scroll hint run inside the test.
 */
package com.pelmebex.cn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.MainActivity;
import com.pelmebex.cn.ui.playvideo.AnswerItemView;
import com.pelmebex.cn.ui.playvideo.itemholder.VideoItemHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import app.util.ActionInfo;

/**
 * The video feed on the home screen's LOOK tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLookVideoTest {
    /**
     * Set by launch, which every test calls first.
     */
    private MainActivity activity;
    private RecyclerView feed;

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        feed = activity.findViewById(R.id.video_answer_recyclerview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper forward in virtual time, so callbacks posted with delays up to millis
     * run without real waiting.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null for a position that is not bound at the moment; page(0) is bound straight after
     * launch.
     */
    private VideoItemHolder page(int position) {
        return (VideoItemHolder) feed.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the whole asset as one token by using the \A delimiter. It compares titles after
     * Html.fromHtml has stripped the markup, and returns null when no entry matches.
     */
    private static JSONObject entryWithQuestion(CharSequence title) throws Exception {
        try (InputStream in = App.getContext().getAssets().open("video_data.json")) {
            JSONArray entries = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < entries.length(); i++) {
                JSONObject data = entries.getJSONObject(i).getJSONObject("data");
                if (Html.fromHtml(data.getString("question")).toString().equals(title.toString())) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * The right answer is the entry's subject_name; error_answer is the other one.
     */
    private static boolean isRight(AnswerItemView card, JSONObject entry) throws Exception {
        return card.answerText.getText().toString().equals(entry.getString("subject_name"));
    }

    /**
     * A null info makes the connectivity manager report no active network.
     */
    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void feedShowsTwentyQuestionsWithTheirVideo() throws Exception {
        launch();
        // The first batch holds 20 entries.
        assertEquals(20, feed.getAdapter().getItemCount());

        VideoItemHolder page = page(0);
        JSONObject entry = entryWithQuestion(page.titleText.getText());
        // The answers are compared as sets, so the order in which the two cards show them does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(entry.getString("subject_name"), entry.getString("error_answer"))),
                new HashSet<>(Arrays.asList(page.answerItem1.answerText.getText().toString(),
                        page.answerItem2.answerText.getText().toString())));
        assertEquals(entry.getString("play_url"), page.videoPlayer.jzDataSource.getCurrentUrl());
        // The player's state must have moved away from 0 once the page is bound.
        assertNotEquals(0, page.videoPlayer.state);

        // Glide decodes the poster on its own threads.
        ImageView poster = page.videoPlayer.findViewById(R.id.poster);
        // Polls up to 100 times at 20 ms, about two seconds, and stops as soon as the poster has a
        // drawable.
        for (int i = 0; i < 100 && poster.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(poster.getDrawable());
    }

    @Test
    public void answeringColoursTheCardOnce() throws Exception {
        launch();
        VideoItemHolder page = page(0);
        JSONObject entry = entryWithQuestion(page.titleText.getText());
        View hint = activity.findViewById(R.id.scroll_guide_view);

        page.answerItem1.performClick();
        boolean right = isRight(page.answerItem1, entry);
        // The expected colour depends on whether the first answer is the right one; the card left
        // untouched stays white.
        assertEquals(right ? Color.parseColor("#63F3AE") : Color.parseColor("#E86060"),
                page.answerItem1.answerText.getCurrentTextColor());
        assertEquals(Color.WHITE, page.answerItem2.answerText.getCurrentTextColor());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The guide hint hides two seconds after an answer.
        wait(2000);
        assertEquals(View.GONE, hint.getVisibility());

        // A second answer on the same question only shows a toast and leaves the other card white.
        page.answerItem2.performClick();
        assertEquals("本题答过了，滑动下一个视频继续吧", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, page.answerItem2.answerText.getCurrentTextColor());
    }

    @Test
    public void infoEventPulsesTheGuideThenTheHint() throws Exception {
        launch();
        VideoItemHolder page = page(0);
        JSONObject entry = entryWithQuestion(page.titleText.getText());
        boolean firstIsRight = isRight(page.answerItem1, entry);

        // Before any answer, this info event shows the guide image beside the right answer only.
        page.videoPlayer.onInfo(702, 0);
        assertEquals(firstIsRight, page.guideImage1.getVisibility() == View.VISIBLE);
        assertEquals(!firstIsRight, page.guideImage2.getVisibility() == View.VISIBLE);

        // Once the question is answered the guide image goes away, and the same info event shows
        // the scroll hint instead, which hides again after two seconds.
        page.answerItem1.performClick();
        assertEquals(View.INVISIBLE, (firstIsRight ? page.guideImage1 : page.guideImage2).getVisibility());
        View hint = activity.findViewById(R.id.scroll_guide_view);
        wait(2000);
        assertEquals(View.GONE, hint.getVisibility());
        page.videoPlayer.onInfo(702, 0);
        assertEquals(View.VISIBLE, hint.getVisibility());
        wait(2000);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void settlingOnAPageStartsItAndTheLastPageLoadsMore() {
        launch();
        // A second of virtual time lets the scroll settle; the page it settles on becomes
        // CURRENT_JZVD.
        feed.smoothScrollToPosition(1);
        wait(1000);
        VideoItemHolder second = page(1);
        assertEquals(second.videoPlayer, cn.jzvd.Jzvd.CURRENT_JZVD);

        // Reaching position 19, the last of 20, loads a second batch, for 40 items in all.
        feed.smoothScrollToPosition(19);
        wait(5000);
        assertEquals(40, feed.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        launch();
        // Answering first lets the refresh show that rebound cards come back unanswered.
        page(0).answerItem1.performClick();

        // What the gesture ends in: Robolectric draws no frames, so the spinner's animation never
        // reaches the refresh listener by itself.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        // getDeclaredField throws if the library has no private mListener field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();

        // The new batch is bound afresh: no card of the page is answered.
        assertEquals(20, feed.getAdapter().getItemCount());
        assertEquals(Color.WHITE, page(0).answerItem1.answerText.getCurrentTextColor());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void offlineLoadSkipsAnsweringUntilRetried() {
        // The network is removed before launch, so the first load sees no connection.
        setNetwork(null);
        launch();
        View retry = activity.findViewById(R.id.layout_net_empty);
        assertEquals(View.VISIBLE, retry.getVisibility());
        VideoItemHolder page = page(0);
        // While offline, a tap neither colours the answer nor shows a toast.
        page.answerItem1.performClick();
        assertEquals(Color.WHITE, page.answerItem1.answerText.getCurrentTextColor());
        assertNull(ShadowToast.getLatestToast());

        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi connected, the retry view hides at once and answering works again.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        page.answerItem1.performClick();
        assertNotEquals(Color.WHITE, page.answerItem1.answerText.getCurrentTextColor());
    }

    @Test
    public void progressPanelTogglesAndClosesItself() {
        launch();
        View red = activity.findViewById(R.id.red_view);
        View panel = activity.findViewById(R.id.progress_left);
        // The progress panel starts shown and hides itself within five seconds.
        assertEquals(View.VISIBLE, panel.getVisibility());
        wait(5000);
        assertEquals(View.GONE, panel.getVisibility());

        // Each tap on red_view toggles the panel, and a tap on the open panel closes it.
        red.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        red.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        red.performClick();
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
