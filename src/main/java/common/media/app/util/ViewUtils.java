/*
 * Small view helpers that tolerate null views: lookups, visibility switching, inflation into a
 * parent, removal from a parent and hiding the soft keyboard. The visibility methods are built on
 * show and hide, so GONE is the only hidden state they set.
 */
package common.media.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Null-safe view helpers: a null view is skipped, a lookup in a null root gives null.
 */
public class ViewUtils {

    public static View find(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static View findView(View root, int id) {
        return find(root, id);
    }

    /**
     * Inflates with the parent's layout params and adds the view to the parent. A parent that only
     * takes its own kind of child (TabLayout) refuses it; the view is returned either way.
     */
    public static View inflate(int layoutRes, ViewGroup parent) {
        // parent must not be null. Passing attachToRoot false still uses the parent to build
        // layout params, and the explicit addView that follows lets a refusal be caught.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        try {
            parent.addView(view);
        } catch (IllegalArgumentException refused) {
            // the caller places the view itself
        }
        return view;
    }

    public static int getDimen(Resources res, int dimenRes) {
        // Rounds to whole pixels and turns any nonzero size into at least 1 px.
        return res.getDimensionPixelSize(dimenRes);
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE, not INVISIBLE, so the view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    public static View show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Returning the argument allows chaining, and null in gives null out.
        return view;
    }

    public static void showAll(View... views) {
        for (View view : views) {
            show(view);
        }
    }

    public static void hideAll(View... views) {
        for (View view : views) {
            hide(view);
        }
    }

    /**
     * Checks only this view's own flag, so a visible child of a hidden parent still counts as
     * visible.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        if (visible) {
            show(view);
        } else {
            hide(view);
        }
    }

    public static void detach(View view) {
        // A view with no parent is left alone, because null is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Returns false when there is no activity or no focused view to hide the keyboard from.
     */
    public static boolean hideSoftKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns the manager's answer on whether the keyboard was actually hidden.
        return imm != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
