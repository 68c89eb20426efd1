/*
 * Makes a dialog fragment fill the screen behind transparent system bars. onCreate picks a
 * title-less transparent style, and once the activity exists onActivityCreated passes the dialog's
 * window to applyFullscreen, which sets bar flags according to the platform level. Dismissal is
 * skipped when the host activity is gone or going away, which pairs with the state-loss-tolerant
 * show inherited from ListenerDialogFragment.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.pelmebex.cn.R;

public class FullscreenDialogFragment extends ListenerDialogFragment {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyFullscreen(Window window) {
        // Before KitKat the window is left as it is, since the translucent bar flags used below
        // start at that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flags are cleared, because while they are set
            // they take over the bars and the transparent colors set below would not show.
            window.clearFlags(0
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            // The current flags are ORed in rather than replaced, so visibility bits set elsewhere
            // survive; the layout bits let content extend under both bars, and LAYOUT_STABLE keeps
            // the insets fixed as the bars show or hide.
            int systemUi = window.getDecorView().getSystemUiVisibility();
            systemUi |= 0
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    ;
            window.getDecorView().setSystemUiVisibility(systemUi);

        } else {
            // KitKat has no bar color setters, so translucent bars are the only way there to draw
            // content under them.
            window.addFlags(0x00000000
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }
    }

    /**
     * 安全的正常关闭。
     */
    @Override
    public void dismissAllowingStateLoss() {
        final Activity activity = getActivity();
        // Dismissing with no activity, or with one already finishing, is skipped; isDestroyed
        // exists only from API 17, so older levels rely on this first check alone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By onActivityCreated the dialog has been built, so its window can be styled here.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        applyFullscreen(window);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog fragment's style must be set before its dialog is created, which is why it goes
        // in onCreate.
        setStyle(
                STYLE_NO_TITLE,
                R.style.TransparentDialog
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
