/*
 * Receives the outcome of a ConfirmDialog: onConfirm for the confirm button and onCancel for the
 * cancel button.
 */
package renterix.me.player.view.dialog;

public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
