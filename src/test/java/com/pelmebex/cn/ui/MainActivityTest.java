/*
 * Launches MainActivity through Robolectric and checks what a first start shows: two home tabs,
 * the feed and a privacy dialog with two links. Every test idles the main looper after setup,
 * because pages and the dialog appear through posted work. The tests switch tabs both by selecting
 * them and by posting EventBus string events. They also check that exit and back finish the
 * activity. The first_launch preference and the dialog fragment's static last-click time carry
 * state from one step of a test to the next.
 */
package com.pelmebex.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;


import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.google.android.material.tabs.TabLayout;
import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.home.HomeLookVideo;
import com.pelmebex.cn.ui.me.MeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.dialog.PrivacyPolicyDialogFragment;
import app.tools.PrefsHelper;
import app.util.ActivityHolder;

/**
 * The app as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle runs the work posted during the lifecycle callbacks; the assertions in every
        // test depend on it.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the tab bar up afresh on each call, so a test always sees the view currently in the
     * layout.
     */
    private static TabLayout tabs(MainActivity activity) {
        return activity.findViewById(R.id.home_tab);
    }

    @Test
    public void startShowsHomeTabsAndTheFeed() {
        MainActivity activity = launch();

        TabLayout tabs = tabs(activity);
        assertEquals(2, tabs.getTabCount());
        // Each label is read from the home_tab_text view inside the custom view that each tab
        // carries.
        assertEquals("首页", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.home_tab_text)).getText());
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.home_tab_text)).getText());
        // Right after launch the home feed is the navigator's top page, and its list already holds
        // items without any further waiting.
        assertTrue(activity.getNavigator().getTopFragment() instanceof HomeLookVideo);
        assertTrue(((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.video_answer_recyclerview))
                .getAdapter().getItemCount() > 0);
        // ActivityHolder must point at the launched activity once setup has finished.
        assertSame(activity, ActivityHolder.getInstance().getActivity());

        // exit finishes the activity directly, so isFinishing is true straight afterwards.
        activity.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyDialogUntilAgreed() {
        launch();
        // While first_launch has not been stored as false, launching opens this dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        String terms = App.getContext().getString(R.string.privacy_dialog_content_terms);
        String privacy = App.getContext().getString(R.string.privacy_dialog_content_privacy);
        // Each link is found by the position of its string resource in the dialog text. The spans
        // are looked up over the link's first character and must end exactly where the string
        // ends, so a link covering more or less text fails here.
        int termsStart = text.toString().indexOf(terms);
        ClickableSpan[] termsLink = text.getSpans(termsStart, termsStart + 1, ClickableSpan.class);
        assertEquals(1, termsLink.length);
        assertEquals(termsStart + terms.length(), text.getSpanEnd(termsLink[0]));
        assertEquals(1, text.getSpans(termsStart, termsStart + 1, ForegroundColorSpan.class).length);
        int privacyStart = text.toString().indexOf(privacy);
        ClickableSpan[] privacyLink = text.getSpans(privacyStart, privacyStart + 1, ClickableSpan.class);
        assertEquals(privacyStart + privacy.length(), text.getSpanEnd(privacyLink[0]));

        // A link opens the page; a second tap within a second is ignored.
        PrivacyPolicyDialogFragment.setLastClickTime(0);
        termsLink[0].onClick(content);
        Intent opened = shadowOf((App) App.getContext()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("extra.url").endsWith("terms_of_service.html"));
        // This tap comes within a second of the previous one, so no activity is started and
        // getNextStartedActivity returns null.
        privacyLink[0].onClick(content);
        assertNull(shadowOf((App) App.getContext()).getNextStartedActivity());
        // A last tap 1001 ms ago lies just past the one-second window, so this tap opens the
        // privacy page.
        PrivacyPolicyDialogFragment.setLastClickTime(System.currentTimeMillis() - 1001);
        privacyLink[0].onClick(content);
        assertTrue(shadowOf((App) App.getContext()).getNextStartedActivity().getStringExtra("extra.url").endsWith("privacy.html"));

        // Agreeing dismisses the dialog once posted work has run, and it stores first_launch as
        // false.
        dialog.findViewById(R.id.btn_agreen).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(false, PrefsHelper.get(App.getContext(), "first_launch", true));

        // reset clears the recorded dialogs, so a null result after the second launch proves that
        // the stored preference kept the dialog away.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void meTabRowsOpenTheirPages() {
        MainActivity activity = launch();
        // Selecting the second tab puts MeFragment on top after an idle; the generic
        // getTopFragment takes its type from the assignment.
        tabs(activity).getTabAt(1).select();
        idle();
        MeFragment me = activity.getNavigator().getTopFragment();
        // No content panel was handed in: the page stays as it is.
        me.refreshContent();

        // Each row starts a WebviewActivity carrying the page address in the extra.url extra; only
        // the end of that address is checked.
        activity.findViewById(R.id.rl_privacy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extra.url").endsWith("privacy.html"));
        activity.findViewById(R.id.rl_user_agreement).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("extra.url").endsWith("terms_of_service.html"));
    }

    @Test
    public void tabsSwitchPagesAndFollowEvents() {
        MainActivity activity = launch();
        TabLayout tabs = tabs(activity);
        HomeLookVideo look = activity.getNavigator().getTopFragment();
        // The home page shows a transparent tab bar and the me page a black one; these casts
        // require the bar's background to be a ColorDrawable.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) tabs.getBackground()).getColor());

        tabs.getTabAt(1).select();
        idle();
        MeFragment me = activity.getNavigator().getTopFragment();
        assertTrue(look.isHidden());
        assertEquals(Color.BLACK, ((ColorDrawable) tabs.getBackground()).getColor());

        EventBus.getDefault().post("openLook");
        // The clock moves on 100 ms before the idle, so work posted with a delay of up to 100 ms
        // also runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        idle();
        // The same fragment instances return: switching hides and shows existing pages instead of
        // creating new ones.
        assertSame(look, activity.getNavigator().getTopFragment());
        assertFalse(look.isHidden());
        assertTrue(me.isHidden());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) tabs.getBackground()).getColor());

        EventBus.getDefault().post("openMe");
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        idle();
        assertSame(me, activity.getNavigator().getTopFragment());

        // The modes did not change, so the tabs are not rebuilt.
        TabLayout.Tab first = tabs.getTabAt(0);
        // RESTRICT_CHANGE with unchanged modes must leave the very same Tab object in place, with
        // a count of two.
        EventBus.getDefault().post("RESTRICT_CHANGE");
        idle();
        assertSame(first, tabs.getTabAt(0));
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void backKeyExitsFromAHomePage() {
        // Back pressed while a home page is on top finishes the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
