package com.pelmebex.cn.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pelmebex.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity a = c.get();
        TabLayout tabs = a.findViewById(R.id.home_tab);
        assertNotNull(tabs);
        System.out.println("tabs " + tabs.getTabCount());
        View rv = a.findViewById(R.id.video_answer_recyclerview);
        System.out.println("rv " + rv + " children " + ((android.view.ViewGroup) rv).getChildCount());
        System.out.println("top " + a.getNavigator().getTopTag() + " size " + a.getNavigator().size());
    }
}
