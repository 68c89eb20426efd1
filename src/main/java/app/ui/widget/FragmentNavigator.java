/*
 * Manages a stack of Page fragments inside one activity, identified by tag, by building
 * FragmentManager transactions that add, show, hide and remove them, each committed with state
 * loss allowed. backStack orders tags from oldest to newest, its last entry being the top page,
 * while addedTags holds every recorded tag, and duplicate checks go against addedTags. For a new
 * page, navigate and add only build and commit the transaction; push is what records the tag and
 * pauses the old top. navigate with isAhead false sets popOnPush so that the next push replaces
 * the top tag instead of stacking above it.
 */
package app.ui.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util3.ReflectUtils;
import app.util3.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FragmentNavigator {
    private FragmentActivity activity;
    /**
     * The last element is the top page's tag; it is read by getTopTag and changed by push, remove
     * and navigate.
     */
    private List<String> backStack;
    private Set<String> addedTags;//已添加到 activity 中的 tag
    /**
     * Set by navigate for a non-ahead new page and consumed by the next push, which then drops the
     * current top tag before adding its own.
     */
    private boolean popOnPush;

    public FragmentNavigator(FragmentActivity activity) {
        this.activity = activity;
        backStack = new LinkedList<>();
        addedTags = new HashSet<>();
        popOnPush = false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Page> T findFragment(String tag) {
        // A null tag returns null without querying the FragmentManager.
        return tag == null ? null : (T) getFragmentManager().findFragmentByTag(tag);
    }

    private FragmentNavigator hidePage(FragmentTransaction trans, Page page) {
        // Only visible pages are hidden, so hiding one already hidden adds nothing to the
        // transaction.
        if (page != null && page.isVisible()) {
            trans.hide((Fragment) page);
        }

        return this;
    }

    private FragmentNavigator showPage(FragmentTransaction trans, Page page) {
        if (page != null && !page.isVisible()) {
            trans.show((Fragment) page);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Page> T getTopFragment() {
        return findFragment(getTopTag());
    }

    //打开一个 Page, hideLast 时隐藏当前最上层的 page
    //tag 已存在时抛出 DuplicateTagException
    private FragmentTransaction addOrShow(Page newPage, int container, FragmentTransaction trans, boolean hideLast) throws DuplicateTagException {
        if (containsPage(newPage)) {
            throw new DuplicateTagException();
        }

        // The old top is hidden in the same transaction that adds the new page, so both changes
        // apply together on commit.
        if (hideLast) {
            hidePage(trans, getTopFragment());
        }

        Fragment page = (Fragment) newPage;
        // A fragment still attached but not in addedTags is shown again instead of being added a
        // second time.
        if (!page.isAdded()) {
            trans.add(container, page, newPage.getPageTag());
        } else {
            trans.show(page);
        }

        return trans;
    }

    /**
     * Builds removals only; backStack and addedTags are left unchanged, and remove(Page) drops a
     * tag from both.
     */
    private FragmentTransaction removeAbove(String tag, boolean commit) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // indexOf finds the oldest occurrence; an unknown tag gives -1 and an empty transaction.
        int pos = backStack.indexOf(tag);

        if (pos > -1) {
            //先删比指定 page 新打开的 page
            for (int i = backStack.size() - 1; i > pos; i--) {
                Fragment toPop = findFragment(backStack.get(i));
                if (toPop != null) {
                    transaction.remove(toPop);
                }
            }

            //删除指定的 page
            Fragment toPop = findFragment(tag);

            if (toPop != null) {
                transaction.remove(toPop);
            }

            // Without commit the previous page is left as it is, because add(page, tag, container)
            // puts a new page in the same transaction.
            if (commit) {
                //显示 tag 的前一个 page
                if (pos - 1 > -1) {
                    showPage(transaction, findFragment(backStack.get(pos - 1)));
                }
            }
        }

        return transaction;
    }

    //删除指定的 tag, 并将其前一个 tag 显示
    public FragmentNavigator popTo(String tag) {
        removeAbove(tag, true).commitAllowingStateLoss();
        return this;
    }

    //pop 所有 tag 以指定前缀开头的 Page
    public FragmentNavigator popByPrefix(String... prefixes) {
        if (StringUtils.isEmptyArray(prefixes)) {
            return this;
        }

        // Each backStack tag starting with any prefix gets its own popTo, and so its own committed
        // transaction.
        for (String m : prefixes) {
            for (String tag : backStack) {
                if (tag.startsWith(m)) {
                    popTo(tag);
                }
            }
        }

        return this;
    }

    //移除所有已添加的 page 并清空记录
    public FragmentNavigator clear() {
        // Every recorded tag is removed, each in a separate transaction; tags whose fragment is
        // gone are skipped.
        if (StringUtils.isNotEmptySet(addedTags)) {
            for (String tag : addedTags) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Fragment fragment = findFragment(tag);
                if (fragment != null) {
                    transaction.remove(fragment).commitAllowingStateLoss();
                }
            }
            addedTags.clear();
        }

        if (StringUtils.isNotEmpty(backStack)) {
            backStack.clear();
        }

        // Resetting the flag keeps a pending replace from dropping a tag on the first push after
        // clearing.
        popOnPush = false;
        return this;
    }

    public FragmentNavigator popAbove(String tag) {
        // Starts one below the top, since the top tag has nothing above it, and searches downward
        // so the newest match wins. With [A, B, C] and tag A, i is 0 and popTo(B) removes C and B
        // and shows A.
        for (int i = backStack.size() - 2; i > -1; i--) {//从上往下查找
            String toAhead = backStack.get(i);
            if (toAhead.equals(tag)) {
                popTo(backStack.get(i + 1));
                break;
            }
        }

        return this;
    }

    public FragmentNavigator remove(Page page) {
        if (page != null) {
            String tag = page.getPageTag();
            // Only bookkeeping and callbacks: no transaction is built here, so the fragment itself
            // is not removed. The page now last in backStack is resumed.
            backStack.remove(tag);
            addedTags.remove(tag);
            page.onClose();
            resume(getTopFragment());
        }

        return this;
    }

    public FragmentNavigator push(Page newPage) {
        if (newPage != null) {
            String tag = newPage.getPageTag();
            // The old top is paused before the new tag lands on top.
            pause(getTopFragment());

            if (popOnPush) {
                popOnPush = false;
                if (StringUtils.isNotEmpty(backStack)) {
                    // For example backStack [A, B] becomes [A, C] when C is pushed after a
                    // non-ahead navigate.
                    backStack.remove(backStack.size() - 1);
                }
            }

            backStack.add(tag);
            addedTags.add(tag);
            // The tag is recorded first, so the page is already on top while notifyDismiss runs.
            newPage.notifyDismiss();
        }

        return this;
    }

    public FragmentNavigator pauseIfTop(Page page) {
        // pauseIfTop and resumeIfTop act only on the current top, so calls made for lower pages do
        // nothing.
        if (isTop(page)) {
            pause(page);
        }

        return this;
    }

    public FragmentNavigator resumeIfTop(Page page) {
        if (isTop(page)) {
            resume(page);
        }

        return this;
    }

    public String getTopTag() {
        return StringUtils.getLast(backStack);
    }

    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public int size() {
        return backStack.size();
    }

    public boolean containsPage(Page page) {
        return page != null && containsTag(page.getPageTag());
    }

    public boolean containsTag(String tag) {
        return addedTags.contains(tag);
    }

    //栈顶的 page 锁定导航
    public boolean isLockedBy(Page page) {
        return isTop(page);
    }

    public boolean isTop(Page page) {
        return page != null && ReflectUtils.equalsSafe(page.getPageTag(), getTopTag());
    }

    public FragmentNavigator pause(Page page) {
        if (page != null) {
            page.pause();
        }

        return this;
    }

    public FragmentNavigator resume(Page page) {
        if (page != null) {
            page.resume();
        }

        return this;
    }

    public FragmentNavigator add(Page page, int container) throws DuplicateTagException {
        // A null page or a container id of 0 or less makes this do nothing. The current top stays
        // visible and backStack is untouched; push records the tag.
        if (page != null && container > 0) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            addOrShow(page, container, transaction, false).commitAllowingStateLoss();
        }

        return this;
    }

    public FragmentNavigator add(Page page, String tag, int container) throws DuplicateTagException {
        // Removing the pages from tag upward and adding the new page share one transaction; an
        // unknown tag leaves only the add.
        FragmentTransaction transaction = removeAbove(tag, false);
        addOrShow(page, container, transaction, false).commitAllowingStateLoss();
        return this;
    }

    public FragmentNavigator navigate(Page useNewPage, int container, boolean isAhead) throws DuplicateTagException {
        if (useNewPage != null && container > 0) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            //已有一个,暂停,移除或者显示
            if (!containsPage(useNewPage)) {
                // For a new page, isAhead false hides the current top and arms popOnPush so the
                // next push replaces its tag; isAhead true adds the page over the top without
                // hiding it.
                popOnPush = !isAhead;
                addOrShow(useNewPage, container, transaction, popOnPush).commitAllowingStateLoss();
            } else {
                Page lastTop = getTopFragment();

                // For a page already recorded, the old top is hidden only when it is a different
                // page; either way the target is shown.
                if (lastTop != useNewPage) {
                    hidePage(transaction, lastTop)
                            .showPage(transaction, useNewPage);
                } else {
                    showPage(transaction, useNewPage);
                }

                transaction.commitAllowingStateLoss();
                // With isAhead false lastTop's tag is removed; the new page's tag moves to the end,
                // which makes the new page the top.
                pause(lastTop);

                if (lastTop != null && !isAhead) {
                    backStack.remove(lastTop.getPageTag());
                }

                resume(useNewPage);
                // Removing and re-adding moves the tag to the end: [A, B, C] navigating to A gives
                // [B, C, A], or [B, A] with isAhead false.
                backStack.remove(useNewPage.getPageTag());
                backStack.add(useNewPage.getPageTag());
            }
        }

        return this;
    }

    public FragmentNavigator destroy() {
        // Afterwards backStack is null, so any further call that reads it throws
        // NullPointerException; addedTags is kept.
        activity = null;
        backStack.clear();
        backStack = null;

        return this;
    }

    public class DuplicateTagException extends Exception {
        /**
         * Inner rather than static, so each instance is tied to the navigator that created it.
         */
        public DuplicateTagException() {
            super("Trying to open a new fragment with an existing tag. Please use another tag or use replace instead.");
        }
    }

}
