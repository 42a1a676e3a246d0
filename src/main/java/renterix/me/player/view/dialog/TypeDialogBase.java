package renterix.me.player.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import renterix.me.player.api.controller.PickerController;

/**
 * Base of the movie and TV show pickers: a popup on the right edge whose content frame holds the
 * picker's views. Dismissing it calls onClose.
 */
public abstract class TypeDialogBase extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Activity context;
    protected FrameLayout contentFrame;
    protected PickerController typeController;

    public TypeDialogBase(Activity context) {
        super(context);
        this.context = context;
        contentFrame = new FrameLayout(context);
        setContentView(contentFrame);
        // A non-null background lets touches outside the popup reach it and dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);
    }

    /**
     * Shows the controller's panel; the controller closes the picker once its choices are confirmed.
     */
    public final void setController(PickerController controller) {
        typeController = controller;
        controller.popup = this;
        contentFrame.addView(controller.panel);
    }

    /**
     * Shows the popup at the top right of the visible frame, as tall as the frame and as wide as
     * its content.
     */
    public final void show(View parent) {
        final Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(frame.height());
        showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, frame.top);
    }

    @Override
    public final void onDismiss() {
        onClose();
    }

    /**
     * Called once the popup is dismissed. Does nothing here.
     */
    protected void onClose() {
    }
}
