/*
 * Row of up to three tool buttons sharing one ToolClickListener built with this instance, which
 * can reach the EpisodeDialogCallback stored by setMediaTool. The only constructor is the layout
 * one. It sets inlineMode and makes the view its own content, so setAnchorView looks up the
 * buttons among this view's children.
 */
package renterix.me.player.api.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import renterix.me.player.R;

public class CorePlayerToolController extends FrameLayout
{
    private View contentView;
    private Context context;

    private boolean inlineMode = false;
    private PopupWindow popupWindow;
    private View anchorView;

    private ImageView leftButton, middleButton, rightButton;

    /**
     * Package-visible; it is assigned only through setMediaTool.
     */
    EpisodeDialogCallback mediaTool;

    private View.OnClickListener clickListener = new ToolClickListener(this);

    public CorePlayerToolController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.contentView = this;
        this.inlineMode = true;
        this.context = context;
    }

    public void setMediaTool(final EpisodeDialogCallback mediaTool) {
        this.mediaTool = mediaTool;
    }
    
    /**
     * Must be called to bind the buttons. The left and right buttons get the click listener, while
     * the middle one is looked up but given none.
     */
    public void setAnchorView(final View view)
    {
        this.anchorView = view;
        if (!this.inlineMode)
        {
            this.removeAllViews();

            final LayoutInflater inflate = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.contentView = inflate.inflate(R.layout.core_tool_right, null);
            this.popupWindow.setContentView(this.contentView);
            this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // In inline mode this is the view itself, so the buttons come from the layout's children.
        final View content = this.contentView;
        this.leftButton = (ImageView) content.findViewById(R.id.movie_controller_left_btn);
        if (this.leftButton != null)
        {
            this.leftButton.requestFocus();
            this.leftButton.setOnClickListener(this.clickListener);
        }
        this.middleButton = (ImageView) content.findViewById(R.id.movie_controller_mid_btn);
        this.rightButton = (ImageView) content.findViewById(R.id.movie_controller_right_btn);
        if (this.rightButton != null)
        {
            this.rightButton.requestFocus();
            this.rightButton.setOnClickListener(this.clickListener);
        }
    }
}
