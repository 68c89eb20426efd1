/*
 * Forwards fragment lifecycle and visibility events to a FragmentLazyLoader built with this
 * fragment, from onActivityCreated through the release in onDestroy.
 */
package com.pelmebex.cn.ui.playvideo;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.FragmentLazyLoader;
import app.util.LazyLoadable;

public abstract class SimpleImmersionFragment extends Fragment implements LazyLoadable {
    private FragmentLazyLoader immersionHelper = new FragmentLazyLoader(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionHelper.onCreate(savedInstanceState);
    }

    @Override
    public boolean shouldLoadData() {
        // Always true here, so data loading is on unless a subclass overrides it.
        return true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionHelper.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionHelper.setFragmentHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible hint is inverted into a hidden flag and sent through onHiddenChanged, while
        // actual hide changes go to setFragmentHidden.
        immersionHelper.onHiddenChanged(!isVisibleToUser);

    }
}
