/*
 * Holds the running Application in a static field from onCreate onward; getInstance and getContext
 * both return it, and both give null before onCreate runs.
 */
package com.pelmebex.cn.application;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 播放器打开的地址，视频地址原样返回
     */
    public String getPlayUrl(String url) {
        return url;
    }
}
