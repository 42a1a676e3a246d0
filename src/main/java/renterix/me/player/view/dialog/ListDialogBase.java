package renterix.me.player.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Base of the list dialogs: closing the dialog, in any way, calls onClose.
 */
public abstract class ListDialogBase extends Dialog implements DialogInterface.OnDismissListener {
    protected Activity context;

    public ListDialogBase(Activity context) {
        super(context);
        this.context = context;
        setOnDismissListener(this);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        onClose();
    }

    protected abstract void onClose();
}
