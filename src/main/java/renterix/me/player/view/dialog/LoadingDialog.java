package renterix.me.player.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The spinning wait dialog shown while a controller loads.
 */
public final class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Activity activity) {
        super(activity);
        setIndeterminate(true);
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public final void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
