/*
 * Switches a root view between a loading indicator and a reload control, found under the root by
 * the ids loading and reload. AndroidLoading and WebLoading inflate their layout under a given
 * parent in the constructor and bind to the result; WebLoading adds a tip text inside the loading
 * view. showReload wires a one-shot retry: a tap shows loading, drops the listener and runs the
 * action.
 */
package app.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;

import com.pelmebex.cn.R;

import app.util3.Action;
import common.media.app.util.ViewUtils;

public abstract class LoadingView {
    public View root;
    public View reload;
    public View loading;

    public static AndroidLoading ofView(View view) {
        return new AndroidLoading(view);
    }

    public static DialogLoading ofDialog(FragmentManager fm) {
        return new DialogLoading(fm);
    }

    public static WebLoading ofWeb(View view) {
        return new WebLoading(view);
    }

    public LoadingView showLoading() {
        // Skips when loading is already visible, so repeated calls change nothing.
        if (!ViewUtils.isVisible(loading)) {
            ViewUtils.hide(reload);
            ViewUtils.showAll(loading, root);
        }
        return this;
    }

    public LoadingView release() {
        hideAll();
        // Detaches the root and clears all fields; the object needs bind or inflate again before
        // reuse.
        ViewUtils.detach(root);
        loading = null;
        reload = null;
        root = null;
        return this;
    }

    public LoadingView hideAll() {
        ViewUtils.hideAll(reload, loading, root);
        return this;
    }

    public LoadingView bind(View root) {
        this.root = root;
        loading = ViewUtils.find(this.root, R.id.loading);
        reload = ViewUtils.find(this.root, R.id.reload);
        return this;
    }

    /**
     * root must be a ViewGroup; whatever view the inflate call returns becomes the new root.
     */
    public LoadingView inflate(View root, @LayoutRes int resource) {
        return bind(
                ViewUtils.inflate(resource, (ViewGroup) root)
        );
    }

    public LoadingView setOnReload(final Action onReload) {
        if (reload != null) {
            // A null action clears the listener.
            reload.setOnClickListener(onReload == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingView.this.showLoading();
                    // Removing the listener before running the action makes each retry fire once;
                    // a further tap needs another setOnReload or showReload.
                    reload.setOnClickListener(null);
                    onReload.run();
                }
            });
        }

        return this;
    }

    public LoadingView showReload(Action onReload) {
        hideAll();
        // Hiding everything first leaves only reload and root visible.
        ViewUtils.showAll(reload, root);
        return setOnReload(onReload);
    }

    public View getRoot() {
        return root;
    }

    public static class AndroidLoading extends LoadingView {
        public AndroidLoading(View root) {
            inflate(root, R.layout.base__loading_android);
        }
    }

    public static class DialogLoading extends LoadingView {
        private Dialog dialog;

        public DialogLoading(FragmentManager fm) {

        }

        @Override
        public LoadingView showLoading() {
            if (dialog != null) {
                ViewUtils.hide(reload);
                ViewUtils.show(loading);
            }

            return this;
        }

        @Override
        public LoadingView release() {
            return hideAll();
        }

        @Override
        public LoadingView hideAll() {
            if (dialog != null) {
                dialog.dismiss();
            }

            return this;
        }

        @Override
        public LoadingView showReload(Action onReload) {
            if (dialog != null) {
                ViewUtils.hide(loading);
                ViewUtils.show(reload);
            }

            return setOnReload(onReload);
        }
    }

    public static class WebLoading extends LoadingView {
        private TextView tipView;

        public WebLoading(View root) {
            inflate(root, R.layout.base__loading_web);
            // The tip is looked up inside the loading view, not the root.
            tipView = (TextView) ViewUtils.find(loading, R.id.loading_web_tip);
        }

        @Override
        public LoadingView showLoading() {
            super.showLoading();
            // The tip shows only while it has text, checked on each showLoading, so a tip set
            // afterwards appears on the next call.
            ViewUtils.setVisible(tipView, tipView.getText().toString().length() > 0);
            return this;
        }

        public WebLoading setTipRes(int tip) {
            tipView.setText(tip);
            return this;
        }

        public WebLoading setTip(String tip) {
            tipView.setText(tip);
            return this;
        }
    }
}
