/*
 * Exercises the page stack behind MainActivity. FragmentNavigator adds pages under tags, moves a
 * page already in the stack to the top, and closes pages while handing back results. BaseFragment
 * wraps each page in a SwipeBackLayout, and dragging from its edge closes the page. The test pages
 * are small BaseFragment and BaseActivity subclasses; open pushes a PlainPage through the home
 * page's startFragment. Every step then idles the looper, since fragment transactions run as
 * posted work. The recreate test checks that BaseActivity keeps its session across recreation and
 * passes permission results on to pages.
 */
package com.pelmebex.cn.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelmebex.cn.R;
import com.pelmebex.cn.ui.MainActivity;
import com.pelmebex.cn.ui.home.HomeLookVideo;
import com.pelmebex.cn.ui.home.HomeWithdrawal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.widget.ActionBar;
import app.ui.widget.FragmentNavigator;
import app.ui.widget.Page;
import app.util3.SessionManager;

/**
 * Pages opened, hidden, closed and swiped away through FragmentNavigator, BaseFragment and
 * BaseActivity, with MainActivity as their host.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** A plain page: the gesture stays on, as BaseFragment leaves it. */
    public static class PlainPage extends BaseFragment {
        @Override
        public int getLayoutRes() {
            // Borrows an existing app layout, so the page inflates without a layout of its own.
            return R.layout.fragment_task;
        }

        @Override
        public void refresh() {
        }
    }

    /** A host that only runs BaseActivity.init(). */
    public static class PlainHost extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // init after super.onCreate is all this host adds; the tests rely on it for
            // getNavigator.
            super.onCreate(savedInstanceState);
            init();
        }
    }

    /** A page that asks for a permission and keeps the answer's request code. */
    public static class AskingPage extends PlainPage {
        /**
         * Stays 0 until a permission result reaches this page.
         */
        int answered;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answered = requestCode;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The page gets no tag of its own, so its default tag applies; adding a second one under that
     * tag fails, as aTagCanBeOpenedOnlyOnce shows.
     */
    private static PlainPage open(MainActivity activity) {
        PlainPage page = new PlainPage();
        activity.getNavigator().<HomeLookVideo>getTopFragment().startFragment(page);
        idle();
        return page;
    }

    @Test
    public void startActivityWithFragmentHostsTheNamedPage() {
        Bundle params = new Bundle();
        params.putString("from", "test");
        MainActivity launcher = launch();
        // Only records the intent; the test then builds MainActivity from that intent, which must
        // carry the page class and its arguments.
        BaseActivity.startActivityWithFragment(launcher, MainActivity.class, HomeWithdrawal.class, params);
        Intent intent = shadowOf(launcher).getNextStartedActivity();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        HomeWithdrawal page = activity.getNavigator().findFragment(HomeWithdrawal.class.getName());
        assertTrue(page.isAdded());
        assertEquals("test", page.getArguments().getString("from"));
        // The named page is attached directly under base_activity, and its arguments arrive
        // unchanged.
        assertSame(page.getView().getParent(), activity.findViewById(R.id.base_activity));
    }

    @Test
    public void closingAPageHandsBackItsResultAndShowsThePageBelow() {
        MainActivity activity = launch();
        FragmentNavigator navigator = activity.getNavigator();
        HomeLookVideo below = navigator.getTopFragment();
        int size = navigator.size();

        PlainPage page = open(activity);
        assertSame(page, navigator.getTopFragment());
        assertEquals(size + 1, navigator.size());
        // After a push, the new top page reports isLocked and the page below it does not.
        assertTrue(page.isLocked());
        assertFalse(below.isLocked());

        List<Page.Result> results = new ArrayList<>();
        page.setResultListener(results::add);
        // closeWithResult followed by close still delivers a single result, OK with the data
        // "picked".
        page.closeWithResult("picked");
        page.close();
        idle();

        assertFalse(page.isAdded());
        assertSame(below, navigator.getTopFragment());
        assertEquals(size, navigator.size());
        assertEquals(1, results.size());
        assertTrue(results.get(0).isOk());
        assertEquals("picked", results.get(0).getData());
    }

    @Test
    public void closingWithoutAResultReportsCancelled() {
        MainActivity activity = launch();
        PlainPage page = open(activity);
        List<Page.Result> results = new ArrayList<>();
        page.setResultListener(results::add);
        // Back pressed on a page that set no result reports a cancelled result.
        page.onBackPressed();
        idle();
        assertTrue(results.get(0).isCancelled());
    }

    @Test
    public void aTagCanBeOpenedOnlyOnce() throws Exception {
        MainActivity activity = launch();
        PlainPage page = open(activity);
        try {
            // A second PlainPage gets the same default tag as the first, so add throws
            // DuplicateTagException; fail runs only if add does not throw.
            activity.getNavigator().add(new PlainPage(), R.id.base_activity);
            fail("a second page under the same tag");
        } catch (FragmentNavigator.DuplicateTagException expected) {
        }
        // setUniqueTag yields a tag that starts with the class's simple name.
        page.setUniqueTag();
        assertTrue(page.getPageTag().startsWith("PlainPage"));
    }

    @Test
    public void navigatingToAPageInTheStackMovesItToTheTop() throws Exception {
        MainActivity activity = launch();
        FragmentNavigator navigator = activity.getNavigator();
        HomeLookVideo look = navigator.getTopFragment();
        PlainPage page = open(activity);
        int size = navigator.size();

        // Navigating to a page already in the stack moves it to the top without changing the size;
        // closing it then reveals the page it was moved above.
        navigator.navigate(look, R.id.home_pager, true);
        idle();
        assertSame(look, navigator.getTopFragment());
        assertEquals(size, navigator.size());
        look.close();
        idle();
        assertSame(page, navigator.getTopFragment());

        // On an empty stack a page opened in place of the top is simply pushed.
        navigator.clear();
        idle();
        PlainPage first = new PlainPage();
        navigator.navigate(first, R.id.base_activity, false);
        idle();
        assertSame(first, navigator.getTopFragment());
        assertEquals(1, navigator.size());
    }

    @Test
    public void aRecreatedHostKeepsTheSessionAndHandsOnPermissionResults() throws Exception {
        ActivityController<PlainHost> controller = Robolectric.buildActivity(PlainHost.class).setup();
        SessionManager session = controller.get().session;
        // recreate builds a new activity instance, and the session must be the same object
        // afterwards.
        controller.recreate();
        assertSame(session, controller.get().session);

        PlainHost host = controller.get();
        AskingPage page = new AskingPage();
        host.getNavigator().add(page, R.id.base_activity);
        idle();
        // The host is given whatever request code the shadow recorded, and it must route the
        // result so that the page receives its own code 7.
        page.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(7, page.answered);
    }

    @Test
    public void aTransparentBarLeavesOtherBarsOpaque() {
        MainActivity activity = launch();
        PlainPage clear = open(activity);
        // The first page's bar is made transparent; a page pushed over it must still get a fully
        // opaque bar, alpha 255, under the DEFAULT theme.
        clear.getTitleBar().setTheme(ActionBar.InflatedBar.Theme.TRANSPARENT);
        PlainPage plain = new PlainPage();
        // The first PlainPage already holds the default tag, so a unique tag avoids the
        // duplicate-tag failure.
        plain.setUniqueTag();
        clear.startFragment(plain);
        idle();
        assertEquals(255, plain.getTitleBar().setTheme(ActionBar.InflatedBar.Theme.DEFAULT).container.getBackground().getAlpha());
    }

    @Test
    public void aPageSwipedFromTheEdgeCloses() {
        MainActivity activity = launch();
        PlainPage page = open(activity);
        SwipeBackLayout swipe = page.getSwipeLayout();
        // All drag positions below are fractions of the swipe layout's laid-out width.
        int width = swipe.getWidth();

        // A drag that starts away from the edge does not move the page.
        drag(swipe, width / 2f, width - 1);
        assertEquals(0, page.getSwipeLayout().getChildAt(0).getLeft());

        // Released short of the threshold it settles back.
        drag(swipe, 2, width * 0.1f);
        settle(swipe);
        assertTrue(page.isAdded());
        assertEquals(0, page.getSwipeLayout().getChildAt(0).getLeft());

        // A drag to half the width passes the threshold; after settling and an idle, the page is
        // removed and the home page is on top again.
        drag(swipe, 2, width * 0.5f);
        settle(swipe);
        idle();
        assertFalse(page.isAdded());
        assertTrue(activity.getNavigator().getTopFragment() instanceof HomeLookVideo);
    }

    private static void drag(View view, float fromX, float toX) {
        // All events share the down time t. Ten moves 10 ms apart cover the distance in equal
        // steps; from 2 to 162, for example, each step adds 16. The up event comes at t+110.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Robolectric draws no frames, so each frame's computeScroll is run here. */
    private static void settle(View view) {
        // Sixty frames of 16 ms cover almost a second of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }
}
