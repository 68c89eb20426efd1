/*
 * Base screen that hosts page fragments in a single container and gives them a shared navigator,
 * session and disposable set. onCreate only creates the disposables, so the navigator and session
 * stay null until init runs. init sets the layout, builds the navigator, takes the session and
 * then opens any fragment named in the launching intent. startActivityWithFragment writes that
 * fragment's class name and arguments into the extras, and loadFragmentFromIntent reads them back
 * under the same keys. Back presses go first to the navigator's top page, and onDestroy tears down
 * the navigator, then the disposables, then the session.
 */
package com.pelmebex.cn.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelmebex.cn.R;

import io.reactivex.disposables.CompositeDisposable;

import app.util3.SessionManager;
import app.ui.widget.ActionBarHost;
import app.ui.widget.FragmentNavigator;
import app.ui.widget.Page;

public abstract class BaseActivity extends AppCompatActivity implements ActionBarHost {

    /**
     * 跳转Activity
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        startActivityWithFragment(context, clazz, null, null);
    }

    public static void startActivityWithFragment(Context context, Class<? extends Activity> clazz, Class<? extends Fragment> fragment, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (fragment != null) {
            // Only the class name travels in the intent; the receiving activity rebuilds the
            // fragment by reflection in loadFragmentFromIntent.
            intent.putExtra(FRAGMENT_KEY, fragment.getName());
        }
        if (bundle != null) {
            intent.putExtra(PARAMS_KEY, bundle);
        }
        context.startActivity(intent);
    }

    /**
     * onCreate does not call this, so a subclass must call it once its content can be set.
     */
    public void init() {
        setContentView(getLayoutRes());

        // Must come before loadFragmentFromIntent, which skips adding the fragment while the
        // navigator is null.
        navigator = new FragmentNavigator(this);

        session = SessionManager.getInstance();

        // Runs before the intent's fragment is added; the default refresh does nothing.
        refresh();

        loadFragmentFromIntent();
    }

    public interface ActivityResultListener {
        boolean handleResult(int requestCode, int resultCode, Intent data);
    }

    public CompositeDisposable disposables;
    public SessionManager session;

    /**
     * Shared by startActivityWithFragment (writer) and loadFragmentFromIntent (reader); both sides
     * must use the same key.
     */
    private static final String FRAGMENT_KEY = "_fragment";
    private static final String PARAMS_KEY = "_params";
    public FragmentNavigator navigator;


    private void loadFragmentFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String fragmentName = bundle.getString(FRAGMENT_KEY);
        if (fragmentName == null) {
            return;
        }
        try {
            // Uses the fragment's no-argument constructor; a class that is not a BaseFragment
            // fails the cast and is only logged by the catch below, leaving the container empty.
            BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentName);
            Bundle params = bundle.getBundle(PARAMS_KEY);
            if (params != null) {
                fragment.setArguments(params);
            }

            if (navigator != null) {
                navigator.add(fragment, getContainerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_activity;
    }

    @Override
    public View getRootView() {
        // Returns null before init has set the content view.
        return findView(getContainerId());
    }

    public Intent createPickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    public int getContainerId() {
        return R.id.base_activity;
    }

    @Override
    public <V extends View> V findView(int resId) {
        return findViewById(resId);
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(this, activityClass);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (navigator != null) {
            Page topFragment = navigator.getTopFragment();
            // Back is handled here only when there is no top page or the top page returns false;
            // BaseFragment.onBackPressed always returns true after closing itself.
            if (topFragment != null && topFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu resource of 0 means no options menu; the default getMenuRes returns 0.
        if (getMenuRes() == 0) {
            return false;
        }
        getMenuInflater().inflate(getMenuRes(), menu);
        return true;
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
    public void onDestroy() {
        // The navigator is cleared and nulled before super.onDestroy, so fragments torn down later
        // see a null navigator from BaseFragment.getNavigator.
        if (navigator != null) {
            navigator.clear();
            navigator.destroy();
            navigator = null;
        }
        super.onDestroy();
        // Disposing after super.onDestroy cancels any subscriptions still running once the
        // fragments are gone.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // After this, BaseFragment.getSession() returns null. The session ends only when the
        // task's root activity finishes; a recreated or secondary screen keeps it.
        if (session != null) {
            if (isFinishing() && isTaskRoot()) {
                session.clear();
            }
            session = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // passes the result on to the fragment or launcher that asked
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // failures to change the orientation are only logged
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
    }

}
