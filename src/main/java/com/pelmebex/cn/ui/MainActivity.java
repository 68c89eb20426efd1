/*
 * Registers the activity with ActivityHolder, runs init, and then shows the privacy dialog while
 * first_launch is unset or true; refresh places Home in the container.
 */
package com.pelmebex.cn.ui;

import android.os.Bundle;

import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.base.BaseActivity;
import com.pelmebex.cn.ui.home.Home;

import app.dialog.PrivacyPolicyDialogFragment;
import app.tools.PrefsHelper;
import app.ui.widget.FragmentNavigator;
import app.util.ActivityHolder;

/**
 * Launcher: hosts Home, and shows the privacy dialog until the user agrees.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.getInstance().setActivity(this);
        init();
        // The Boolean default makes get use getBoolean, so the result unboxes cleanly; an unset
        // key counts as a first launch.
        if ((boolean) PrefsHelper.get(App.getContext(), "first_launch", true)) {
            new PrivacyPolicyDialogFragment().show(getFragmentManager().beginTransaction(), "privacy");
        }
    }

    @Override
    public void refresh() {
        try {
            // A DuplicateTagException from the navigator is only printed, and the current pages
            // stay as they are.
            navigator.add(Home.newInstance(), getContainerId());
        } catch (FragmentNavigator.DuplicateTagException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        finish();
    }
}
