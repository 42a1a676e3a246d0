/*
 * Side panel anchored at the top right, below the action bar, that holds the views of a
 * PictureFilterController. The constructor measures the width and the action bar height, gives the
 * controller the panel frame and makes its first requests. show registers the controller's
 * listener, fits the panel to the visible window below the action bar and displays it.
 */
package renterix.me.player.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import renterix.me.player.R;
import renterix.me.player.api.controller.PictureFilterController;
import renterix.me.player.util.AppConfig;

public final class MenuPopup extends PopupWindow {
    protected int topOffset = 0;
    protected int actionBarHeight = 0;
    private Activity activity;
    private FrameLayout contentFrame;
    private PictureFilterController controller;
    private Handler handler;

    private int popupWidth = 0;

    public MenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.menu_popup, null);
        setContentView(root);
        contentFrame = (FrameLayout) root.findViewById(R.id.menu_popup);
        // The width is 30% of the screen width, truncated: a 1080-pixel screen gives 324 pixels.
        popupWidth = (int) (AppConfig.getScreenWidth(activity) * 0.3);
        final TypedArray styledAttributes = activity.obtainStyledAttributes(new int[]{
            android.R.attr.actionBarSize
        });
        // The theme's actionBarSize in pixels, or 0 when the theme has none. show uses it for both
        // the height and the vertical offset.
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        setAnimationStyle(R.style.PopupRightAnimation);
        // An empty background drawable together with outside touches lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        handler = new Handler();
        controller = new PictureFilterController(activity, handler);
        controller.attachViews(contentFrame);
        controller.refreshStatus();
        controller.setTypes(this.activity.getResources().getStringArray(R.array.photo_menu_text));
        controller.requestTypes();

        controller.requestDevices();
        controller.requestUuids();
    }

    public final void show(View parent) {
        if (controller != null) {
            controller.registerListener();
        }

        final Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // r.top is where the visible area starts, below any status bar. For example, top 72,
        // height 1848 and an action bar of 168 give a panel 1680 pixels tall, placed at y 240.
        topOffset = r.top;
        setWidth(popupWidth);
        setHeight(r.height() - actionBarHeight);
        showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, actionBarHeight + topOffset);
    }
}
