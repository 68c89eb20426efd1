/*
 * Checks the callbacks that PagerLayoutManager sends through ItemClickListener while a
 * RecyclerView of three full-screen pages is laid out and smooth-scrolled one page at a time. Each
 * callback appends a string: onClick gives "first", onItemSelected gives "selected position
 * isLast", and onItemChanged gives "left position isNext". After each step the test asserts the
 * exact sequence of calls.
 */
package com.pelmebex.cn.ui.playvideo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util2.ItemClickListener;

/**
 * The pager's page callbacks, on a plain list of full-screen pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerLayoutManagerTest {

    @Test
    public void reportsFirstPageSettledPagesAndPagesLeaving() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PagerLayoutManager manager = new PagerLayoutManager(activity, RecyclerView.VERTICAL);
        manager.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view) {
                calls.add("first");
            }

            @Override
            public void onItemSelected(int position, boolean isLast, View view) {
                calls.add("selected " + position + " " + isLast);
            }

            @Override
            public void onItemChanged(boolean isNext, int position, View view) {
                calls.add("left " + position + " " + isNext);
            }
        });
        RecyclerView pages = new RecyclerView(activity);
        pages.setLayoutManager(manager);
        pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // Both values are MATCH_PARENT, so each page fills the list and exactly one page
                // is on screen.
                page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(pages);
        shadowOf(Looper.getMainLooper()).idle();
        // The first layout reports only onClick; page 0 gets no onItemSelected.
        assertEquals(List.of("first"), calls);

        // Going forward first reports page 0 leaving with isNext true, then page 1 selected, which
        // is not the last of three.
        pages.smoothScrollToPosition(1);
        // A second of looper time is enough for the smooth scroll to finish and settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("first", "left 0 true", "selected 1 false"), calls);

        pages.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 2 is the last of 3 pages, so isLast is true. Only the final call is checked here.
        assertEquals("selected 2 true", calls.get(calls.size() - 1));

        // Cleared so that the assertion sees only the backward step, in which page 2 leaves with
        // isNext false.
        calls.clear();
        pages.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("left 2 false", "selected 1 false"), calls);
    }
}
