/*
 * Shows a modal yes/no dialog with the tip title and a message taken from a string resource or a
 * plain string, plus an optional replacement label for the confirm button. The constructors only
 * store these settings. onCreate inflates the layout, applies the settings and registers the
 * dialog as the click listener of both buttons. onClick then reports the choice to the
 * ConfirmCallback and closes the dialog.
 */
package renterix.me.player.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import renterix.me.player.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmCallback callback;
    /**
     * A value of -1 keeps the layout's own confirm label. Only the constructors that take a
     * confirm resource id change it.
     */
    private int confirmTextRes = -1;
    private Button confirmButton;
    private Button cancelButton;
    private boolean cancelHidden = false;
    private TextView titleView;
    private TextView messageView;
    /**
     * Used only while message is null. The String constructor leaves this at 0, and the string is
     * shown instead.
     */
    private int messageRes;
    private int titleRes;
    private String message;

    public ConfirmDialog(Context context, int msgres, ConfirmCallback confirmCallback, boolean cancelhidden) {
        super(context, R.style.popwindow);
        messageRes = msgres;
        titleRes = R.string.tip;
        callback = confirmCallback;
        this.cancelHidden = cancelhidden;
    }

    public ConfirmDialog(Context context, int msgres, int confirmButtonMessageResId, ConfirmCallback confirmCallback,
            boolean cancelhidden) {
        super(context, R.style.popwindow);
        messageRes = msgres;
        confirmTextRes = confirmButtonMessageResId;
        titleRes = R.string.tip;
        callback = confirmCallback;
        this.cancelHidden = cancelhidden;
    }

    public ConfirmDialog(Context context, String msg, int confirmButtonMessageResId, ConfirmCallback confirmCallback,
            boolean cancelhidden) {
        super(context, R.style.popwindow);
        message = msg;
        confirmTextRes = confirmButtonMessageResId;
        titleRes = R.string.tip;
        callback = confirmCallback;
        this.cancelHidden = cancelhidden;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);

        confirmButton = (Button) findViewById(R.id.confirm);
        cancelButton = (Button) findViewById(R.id.cancel);
        if (cancelHidden) {
            cancelButton.setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.confirm_title);
        messageView = (TextView) findViewById(R.id.confirm_message);

        if (confirmTextRes != -1) {
            confirmButton.setText(confirmTextRes);
        }
        // Every constructor sets titleRes to R.string.tip, so this branch always runs. A value of
        // 0 would keep the layout's title.
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (message == null) {
            messageView.setText(messageRes);
        } else {
            messageView.setText(message);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // callback is used without a null check, so every constructor needs a non-null
        // ConfirmCallback. On confirm, the callback runs while the dialog is still showing and the
        // dialog is dismissed afterwards. On cancel, the dialog is dismissed first and the
        // callback runs after.
        if (id == R.id.confirm) {
            callback.onConfirm();
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
            callback.onCancel();
        }
    }
}
