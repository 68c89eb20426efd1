/*
 * Dialog fragment that forwards cancel and dismiss events to one optional listener and adds itself
 * with a commit that tolerates saved state.
 */
package app.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class ListenerDialogFragment extends DialogFragment {

    /**
     * Set directly or through setListener; while it is null, events reach only the base class.
     */
    public ListenerDialogFragment.DialogListener listener;

    public DialogListener getListener() {
        return listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * 安全的正常显示。
     *
     * @param transaction
     * @param tag
     * @see #dismissAllowingStateLoss()
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity has
        // saved its state, at the cost that the dialog may be missing after a restore; the
        // returned value is the commit identifier.
        transaction.add(this, tag);
        //注意：这里调用的是commitAllowingStateLoss方法。
        return transaction.commitAllowingStateLoss();
    }


    public interface DialogListener {
        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }
}
