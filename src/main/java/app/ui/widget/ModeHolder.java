/*
 * Holds the ordered home tabs, refilled with LOOK then TASK at construction and on each reset;
 * reset reports whether the list was empty just before.
 */
package app.ui.widget;

import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ModeHolder {
    private HomeTab mode;
    private List<HomeTab> modes = new ArrayList<>();

    public ModeHolder() {
        reset();
    }

    public synchronized boolean reset() {
        boolean empty = StringUtils.isEmpty(modes);

        onReset();
        modes.clear();

        modes.add(HomeTab.LOOK);
        modes.add(HomeTab.TASK);

        return empty;
    }

    public int size() {
        return modes.size();
    }

    private void onReset() {

    }

    public List<HomeTab> getModes() {
        // Returns the live list, so changes made by callers affect this holder.
        return modes;
    }
}
