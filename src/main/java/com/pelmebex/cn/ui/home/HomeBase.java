/*
 * Common base for the home pages: each keeps a link to its parent Home, runs an optional callback
 * on every resume() and disables gestures on refresh(). Back goes to exit() on the host, which
 * must be a MainActivity.
 */
package com.pelmebex.cn.ui.home;

import com.pelmebex.cn.ui.MainActivity;
import com.pelmebex.cn.ui.base.BaseFragment;

import app.util3.Action;

public abstract class HomeBase extends BaseFragment {
    public Home parentHome;
    private Action callback;
    /**
     * True until the first onResume() completes.
     */
    public boolean firstResume = true;

    @Override
    public void resume() {
        super.resume();

        // 执行页面刷新回调
        if (callback != null) {
            callback.run();
        }
    }

    // 设置页面刷新回调
    public void setCallback(Action callback) {
        this.callback = callback;
    }

    // 返回键交给 MainActivity 处理
    @Override
    public boolean onBackPressed() {
        MainActivity activity = (MainActivity) getHostActivity();
        activity.exit();
        return true;
    }

    // 销毁视图
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        firstResume = false;
    }

    @Override
    public void refresh() {
        setGestureEnabled(false);
    }
}
