package app.util3;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

    /**
     * 未被添加，或者处于被detach状态。
     *
     * @param f Fragment实例。
     * @return 是否处于没被事务添加或者被detach的状态。
     */
    public static boolean isNotAdded(Fragment f) {
        return !isAttached(f);
    }

    /**
     * 是否被事务添加，并且未被detach。
     *
     * @param f
     * @return
     */
    public static boolean isAttached(Fragment f) {
        // A null fragment counts as not attached.
        return f != null
                && f.isAdded()
                && !f.isDetached()
                ;
    }

    /**
     * 是否被加到了Activity，并且处于展示状态。
     *
     * @param f Fragment实例。
     * @return 是否处于展示状态。
     */
    public static boolean isVisible(Fragment f) {
        // Same as isAttached but also requires the fragment not to be hidden. A null fragment is
        // not visible.
        return f != null && f.isAdded() && !f.isDetached() && !f.isHidden();
    }

}
