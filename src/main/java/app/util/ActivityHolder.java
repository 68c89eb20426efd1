/*
 * Process-wide singleton, created eagerly, that holds a weak reference to one Activity and three
 * lifecycle flags. Callers set the flags directly or through reset and markActive.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static ActivityHolder instance = new ActivityHolder();
    public boolean paused = false;
    public boolean stopped = false;
    /**
     * Weak, so the holder does not keep the Activity alive. getActivity returns null before
     * setActivity is called or after the Activity is collected.
     */
    private WeakReference<Activity> activityRef;
    public boolean foreground = false;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }

    /**
     * Clears only the flags and leaves the Activity reference in place.
     */
    public void reset() {
        paused = false;
        stopped = false;
        foreground = false;

    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Leaves stopped unchanged.
     */
    public void markActive() {
        paused = false;
        foreground = true;
    }
}
