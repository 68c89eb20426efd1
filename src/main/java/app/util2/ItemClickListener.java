package app.util2;

import android.view.View;

/**
 * Three callbacks: a plain click, a selection change by position, and a change carrying play state
 * and click count.
 */
public interface ItemClickListener {
    void onClick(View view);

    void onItemSelected(int position, boolean selected, View view);

    void onItemChanged(boolean isPlaying, int clickCount, View view);
}
