/*
 * Reports page enter and exit events under the name from getPageName. Reports come from onResume
 * and onPause when the user-visible hint is set, and from later visible-hint changes. Each enter
 * stamps enterTime, and an exit fires only while enterTime is nonzero and then clears it, so exits
 * pair with enters.
 */
package com.pelmebex.cn.ui.playvideo;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppLog;
import app.util.ReportBoxTracker;

import java.util.HashMap;

/**
 * BaseFragment
 * 上报页面的进入与退出
 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    /**
     * 页面key
     */
    public String pageName = "";
    /**
     * 是否尚未执行过onResume
     */
    public boolean neverResumed = true;
    /**
     * 进入页面时间
     */
    public long enterTime = 0;

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    public abstract String getPageName();

    /**
     * 获取扩展参数，默认为null
     *
     * @return 扩展参数
     */
    public HashMap<String, String> getExtraParams() {
        // Subclasses return extra key-value pairs, which are copied into a new map for each
        // report.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; an empty name turns off all reporting.
        pageName = getPageName();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !TextUtils.isEmpty(pageName)) {
            reportExit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        neverResumed = false;
        if (getUserVisibleHint() && !TextUtils.isEmpty(pageName)) {
            reportEnter();
        }
    }

    // 上报进入页面
    private void reportEnter() {
        enterTime = System.currentTimeMillis();
        AppLog.logToFileDebug("BaseFragment", "enterPage:" + pageName);
        HashMap<String, String> params = new HashMap<>();
        if (getExtraParams() != null) {
            params.putAll(getExtraParams());
        }
        onReport(true, params);
        ReportBoxTracker.trackEntryPage(pageName, params);
    }

    //上报退出页面
    private void reportExit() {
        // Skips an exit with no enter since the last exit, so a visible-hint change to false
        // followed by onPause reports only once.
        if (enterTime != 0) {
            HashMap<String, String> params = new HashMap<>();
            if (getExtraParams() != null) {
                params.putAll(getExtraParams());
            }
            // onReport runs before the tracker call and gets the same map, so entries a subclass
            // adds are sent with the exit; the same order holds for enter.
            onReport(false, params);
            ReportBoxTracker.trackExposure(pageName, params);
            enterTime = 0;
        }
    }

    public void onReport(boolean isEnter, HashMap<String, String> param) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before onCreate see the empty pageName and report nothing. Before the first
        // onResume nothing is reported either: onResume reports the enter.
        if (TextUtils.isEmpty(pageName) || neverResumed)
            return;
        if (isVisibleToUser) {
            reportEnter();
        } else {
            reportExit();
        }
    }

    @Override
    public void loadData() {

    }
}
