package renterix.me.player.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import renterix.me.player.R;

/**
 * The progress of a subtitle download, in percent, with a button that cancels it.
 */
public final class DownloadDialog extends ProgressDialog {

    public DownloadDialog(Activity activity, DialogInterface.OnClickListener cancelListener) {
        super(activity);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
        setMessage(activity.getString(R.string.subtitle_downloading));
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), cancelListener);
    }
}
