/*
 * Shows a small popup, inflated from the delete-history layout, below a given view. Both
 * constructors build the same popup: non-focusable, outside-touchable, with an empty bitmap
 * background. Each setDeleteView call rebuilds the content inside this view, hands it to the popup
 * and shows it. The layout constructor also makes the view its own content until setDeleteView
 * replaces it.
 */
package renterix.me.player.api.controller;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import renterix.me.player.R;
import renterix.me.player.widget.fastscroller.DeleteListener;

public class SlideToolController extends FrameLayout
{
    private View contentView;
    private Context context;

    private PopupWindow popupWindow;

    public SlideToolController(Context context)
    {
        super(context);
        this.context = context;
        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        this.popupWindow.setOutsideTouchable(true);
    }

    /**
     * From a layout: the same popup as the one-argument constructor, so setDeleteView works for
     * both.
     */
    public SlideToolController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.contentView = this;
        this.context = context;
        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        this.popupWindow.setOutsideTouchable(true);
    }

    public void setDeleteView(View view,DeleteListener deleteListener)
    {
        // Clears earlier content so repeated calls do not stack layouts inside this view.
        this.removeAllViews();
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.core_delete_history, this);
        this.popupWindow.setContentView(this.contentView);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the popup 300 px right of and 300 px below the anchor's bottom-left corner.
        this.popupWindow.showAsDropDown(view, 300, 300);
    }

   
   


}
