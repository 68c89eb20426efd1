/*
 * Base page that lives on the host BaseActivity's navigator stack and is drawn inside a swipe-back
 * layout. onActivityCreated pushes the page onto the navigator unless keepAlive was set, creates
 * its disposables and closes the page when the swipe layout reports a close. onDestroyView removes
 * it again and clears all per-view state. Results follow a two-step path: onResult,
 * closeWithDefault and closeWithResult only store a result, and onClose later hands the stored
 * result, or a cancelled one, to the result listener. Navigation calls go through the host's
 * navigator, log any exception and return this page, so they can be chained.
 */
package com.pelmebex.cn.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.pelmebex.cn.application.App;
import com.pelmebex.cn.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.util3.SessionManager;
import app.ui.widget.ActionBar;
import app.ui.widget.ActionBarHost;
import app.ui.widget.FragmentNavigator;
import app.ui.widget.LoadingView;
import app.ui.widget.Page;
import common.media.app.util.ViewUtils;

public abstract class BaseFragment extends SwipeBackFragment implements ActionBarHost, Page {
    public static <V extends View> V findViewSafely(int id, View root) {
        // Ids of zero or below are treated as absent and yield null.
        if (root == null || id <= 0) {
            return null;
        }
        return (V) root.findViewById(id);
    }

    public static String getClassName(Class<?> clazz) {
        return clazz == null ? null : clazz.getName();
    }

    public ActionBar titleBar;
    private Activity hostActivity;
    public LoadingView loadingView;

    private String tag;
    public Page.Action onDismissListener;
    public Page.ResultCallback onCloseListener;
    private Page.Result closeResult;
    public CompositeDisposable disposables;
    private boolean keepAlive;

    @Override
    public Page startFragment(Page page) {
        try {
            // Returns this page, not the started one; failures such as a missing host are only
            // logged.
            getNavigator().add(page, getHostActivity().getContainerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ActionBar getTitleBar() {
        return getTitleBar(true);
    }

    public ActionBar getTitleBar(boolean upEnable) {
        // Built once and cached, so upEnable only matters on the first call; onDestroyView drops
        // the cache so a new view gets a new bar.
        if (titleBar == null) {
            titleBar = ActionBar.inflateBar(this);
            if (upEnable) {
                titleBar.setUpIcon(R.mipmap.c_arrow_left_color)
                        .setUpClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a single page on the stack the up arrow goes through the
                                // activity's back handling, which first offers the press to the
                                // top page; otherwise it closes this page.
                                if (getNavigator().size() == 1) {
                                    getHostActivity().onBackPressed();
                                } else {
                                    close();
                                }
                            }
                        });
            }
        }
        return titleBar;
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back, so the host activity never finishes from a back press while this
        // page is on top.
        close();
        return true;
    }

    public <A extends BaseActivity> A getHostActivity() {
        // Falls back to the activity captured in onAttach when already detached; the unchecked
        // cast throws ClassCastException at the caller if the host is not a BaseActivity.
        return (A) (getActivity() == null ? hostActivity : getActivity());
    }

    public SessionManager getSession() {
        // Null before the host's init and after its onDestroy.
        return getHostActivity().session;
    }

    public void addDisposable(Disposable disposable) {
        // Adds made before onActivityCreated or after onDestroyView are dropped, because
        // disposables is null then.
        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    public ViewStub findViewStub(int id) {
        return findView(id);
    }

    public void finishHost() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public int getColorValue(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public int getIntegerValue(int intResId) {
        return getResources().getInteger(intResId);
    }

    public boolean hideKeyboard() {
        return ViewUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public Page attachNavigator(Page page) {
        // Works in reverse of startFragment: the given page is asked to start this one.
        if (page != null) {
            page.startFragment(this);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <VS extends View> VS inflateStub(int id) {
        ViewStub stub = findViewStub(id);
        // Returns null when no view with that id is found.
        return stub == null ? null : (VS) stub.inflate();
    }

    @Override
    public View getRootView() {
        return getView();
    }

    public LoadingView getLoadingView() {
        if (loadingView == null) {
            // getView is null before onCreateView, so calling this too early builds the loading
            // view from a null root; the result is cached until onDestroyView.
            loadingView = LoadingView.ofView(getView());
        }
        return loadingView;
    }

    @Override
    public Page notifyDismiss() {
        if (onDismissListener != null) {
            onDismissListener.run();
        }
        return this;
    }

    public FragmentNavigator getNavigator() {
        return getHostActivity().navigator;
    }

    @Override
    public Page close() {
        // Pops the navigator to this page's own tag, which is the class name unless setPopTag
        // changed it.
        return popTo(getPageTag());
    }

    public void removeDisposable(Disposable disposable) {
        if (disposables != null && disposable != null) {
            disposables.remove(disposable);
        }
    }

    public Page closeWithDefault() {
        // Only stores an ok result; the listener receives it when onClose runs.
        return onResult(Page.Result.ok());
    }

    @Override
    public Page setResultListener(Page.ResultCallback listener) {
        onCloseListener = listener;
        return this;
    }

    public Page closeWithResult(Object data) {
        return onResult(Page.Result.okWith(data));
    }

    @Override
    public void resume() {
    }

    public <F extends BaseFragment> F keepAlive() {
        // Must be called before onActivityCreated, because it suppresses both the push there and
        // the removal in onDestroyView.
        keepAlive = true;
        return (F) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <VF extends View> VF findView(int id) {
        return (VF) ViewUtils.findView(getView(), id);
    }

    public <T> T getViewTag(View view) {
        return view == null ? null : (T) view.getTag();
    }

    @Override
    public Page popAbove(String tag) {
        try {
            getNavigator().popAbove(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    @Override
    public Page setUniqueTag() {
        // For example, a class named ProfileFragment at time 1234 gets the tag
        // ProfileFragment1234; two calls within the same millisecond produce the same tag.
        return setPopTag(getClass().getSimpleName() + System.currentTimeMillis());
    }

    @Override
    public Page popTo(String tag) {
        try {
            getNavigator().popTo(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public Page setOnDismiss(Page.Action listener) {
        onDismissListener = listener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!keepAlive) {
            // The page joins the navigator stack only after its view exists.
            getNavigator().push(this);
        }

        // Recreated for every new view, matching the dispose in onDestroyView.
        disposables = new CompositeDisposable();
        refresh();

        getSwipeLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScroll(float percent) {

            }

            @Override
            public void onClose() {
                // A completed swipe closes the page the same way the back button does.
                close();
            }

            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onEdgeTouch(int orientationEdgeFlag) {

            }
        });
        getSwipeLayout().setScrollThreshold(0.2f);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads may run; the null check keeps the first activity seen.
        if (hostActivity == null) {
            hostActivity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity && hostActivity == null) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public Page onClose() {
        if (onCloseListener != null) {
            // With no stored result, for example after a swipe close, the listener receives
            // Result.cancelled().
            onCloseListener.onResult(closeResult == null ? Page.Result.cancelled() : closeResult);
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because wrapWithSwipe places the view inside the swipe
        // layout instead.
        final View v = inflater.inflate(getLayoutRes(), container, false);
        // A tap on empty space in the page's root hides the soft keyboard.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        // Relies on the swipe layout that SwipeBackFragment.onCreate made before this callback.
        return wrapWithSwipe(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The navigator is null once the host has run onDestroy, so removal is skipped then.
        if (!keepAlive && getNavigator() != null) {
            getNavigator().remove(this);
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (loadingView != null) {
            loadingView.release();
        }
        // The tag and listeners are cleared too, so a page whose view is recreated falls back to
        // its class-name tag and has no dismiss or result listener.
        titleBar = null;
        loadingView = null;
        tag = null;
        onDismissListener = null;
        onCloseListener = null;
        closeResult = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The navigator decides whether this page is on top; only then does the pause apply.
        getNavigator().pauseIfTop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getNavigator().resumeIfTop(this);
    }

    @Override
    public boolean isLocked() {
        return getNavigator().isLockedBy(this);
    }

    @Override
    public Page setPopTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Page navigateTo(Page page, int container, boolean isAhead) {
        try {
            getNavigator().navigate(page, container, isAhead);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public Page navigateWithTag(Page page) {
        return navigateTo(page, getPageTag());
    }

    @Override
    public Page navigateTo(Page page, String popTo) {
        try {
            getNavigator().add(page, popTo, getHostActivity().getContainerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public int getThemeRes() {
        return 0;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public String getPageTag() {
        // The default tag is the fully qualified class name, so two instances of the same class
        // share it unless setPopTag is used.
        return tag == null ? getClassName(getClass()) : tag;
    }

    @Override
    public void pause() {
        // Leaving the top of the stack hides the soft keyboard.
        hideKeyboard();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // only start when some activity can handle the intent and the fragment is attached
        if(intent != null && intent.resolveActivity(App.getInstance().getPackageManager()) != null){
            // A detached fragment cannot start an activity, so the request is silently dropped,
            // just as it is for an unresolvable intent.
            if(isAdded()) {
                super.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public Page onResult(Page.Result result) {
        // Overwrites any earlier result, so the last call before onClose wins.
        closeResult = result;
        return this;
    }
}
