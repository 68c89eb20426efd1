/*
 * Delays a fragment's data load until the fragment has been created and is marked visible. It then
 * asks the fragment, which must implement LazyLoadable, whether to load. onCreate must run first,
 * since it sets the prepared flag. onConfigurationChanged and onHiddenChanged only repeat the same
 * check, and release stops all further loads.
 */
package app.util;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentLazyLoader {

    private Fragment fragment;
    private LazyLoadable owner;
    private boolean prepared;

    public FragmentLazyLoader(Fragment fragment) {
        this.fragment = fragment;

        if (!(fragment instanceof LazyLoadable)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        this.owner = (LazyLoadable) fragment;
    }

    private void dispatchLazyLoad() {
        // Every condition must hold; after release the null fragment makes this return before
        // owner is touched.
        if (this.fragment == null || !this.prepared || !this.fragment.getUserVisibleHint() || !this.owner.shouldLoadData()) {
            return;
        }

        this.owner.loadData();
    }

    public void release() {
        this.fragment = null;
        this.owner = null;
    }

    public void onConfigurationChanged(@SuppressWarnings("unused") Configuration newConfig) {
        dispatchLazyLoad();
    }

    public void onCreate(@SuppressWarnings("unused") Bundle savedInstanceState) {
        this.prepared = true;
        dispatchLazyLoad();
    }

    public void onHiddenChanged(@SuppressWarnings("unused") boolean hidden) {
        dispatchLazyLoad();
    }

    public void setFragmentHidden(boolean isFragmentHidden) {
        if (this.fragment != null) {
            this.fragment.setUserVisibleHint(!isFragmentHidden);
        }
    }
}
