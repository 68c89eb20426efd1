package app.util2;

import android.view.View;

/**
 * Three callbacks: a plain click, a page settled on by position (isLast: it is the last item), and a
 * page leaving the screen (isNext: the scroll went toward the next page).
 */
public interface ItemClickListener {
    void onClick(View view);

    void onItemSelected(int position, boolean isLast, View view);

    void onItemChanged(boolean isNext, int position, View view);
}
