/*
 * Progress-only overlay: a time seek bar plus current-time and duration labels. It is either
 * inflated into a PopupWindow via setAnchorView or used inline from a layout, and both paths
 * finish in bindViews. A PlayerCallback set through setCorePlayerControllerBar supplies position
 * and duration. refreshProgress copies them into the views unless a seek is in progress. The
 * package-visible seeking, dragging, duration and currentTime fields are available to the
 * ProgressHandler and ProgressSeekListener built with this instance.
 */
package renterix.me.player.api.controller;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import renterix.me.player.R;
import renterix.me.player.util.TimeFormat;

/**
 * Overlay showing the playback progress, inline or in a popup window.
 */
public class CorePlayerControllerBar extends FrameLayout
{
    private boolean inlineMode = false;

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;

    private View anchorView;
    private ProgressBar progressBar;
    private TextView durationTime;
    TextView currentTime;

    PlayerCallback playerControl;
    long duration;

    boolean seeking;
    boolean dragging;

    Handler handler = new ProgressHandler(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    public CorePlayerControllerBar(final Context context)
    {
        super(context);
        // inlineMode still holds its initializer's false here, so this constructor always creates
        // the popup.
        if (!this.inlineMode)
        {
            this.context = context;
            this.popupWindow = new PopupWindow(this.context);
            this.popupWindow.setFocusable(false);
            this.popupWindow.setBackgroundDrawable(null);
            this.popupWindow.setOutsideTouchable(true);
        }
    }

    public CorePlayerControllerBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.contentView = this;
        this.inlineMode = true;
        this.context = context;
    }

    public void onFinishInflate()
    {
        // Only inline instances have content at inflation; popup instances bind in setAnchorView.
        if (this.contentView != null)
        {
            this.bindViews(this.contentView);
        }
    }

    public void setAnchorView(final View view)
    {
        this.anchorView = view;
        if (!this.inlineMode)
        {
            // Replaces earlier content so repeated calls do not stack layouts inside this view.
            this.removeAllViews();

            final LayoutInflater inflate = (LayoutInflater)this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.contentView = inflate.inflate(R.layout.core_player_controller, this);
            this.popupWindow.setContentView(this.contentView);
            this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // makes whole screen the popup controller width
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.bindViews(this.contentView);
    }

    public void setCorePlayerControllerBar(final PlayerCallback playerControl)
    {
        this.playerControl = playerControl;
    }

    /**
     * Returns 0 and changes no view when no player is set or a seek is in progress. Example:
     * position 60000 of 240000 gives 1000*60000/240000 = 250, and the duration label shows the
     * formatted 240000. A duration of 0 or less leaves the bar as it was.
     */
    public final long refreshProgress()
    {
        long pos = 0L;

        if (this.playerControl != null && !this.seeking)
        {
            pos = this.playerControl.getCurrentPosition();
            final long dur = this.playerControl.getDuration();
            if (this.progressBar != null && dur > 0L)
            {
                final long progress = 1000L * pos / dur;
                this.progressBar.setProgress((int) progress);
            }
            this.duration = dur;
            if (this.durationTime != null)
            {
                this.durationTime.setText(TimeFormat.format(dur));
            }
            if (this.currentTime != null)
            {
                this.currentTime.setText(TimeFormat.format(pos));
            }
            return pos;
        }
        else {
            return pos;
        }
        

    }

    private void bindViews(final View view)
    {
        this.progressBar = (ProgressBar)view.findViewById(R.id.core_movie_controller_timeseekbar);
        if (this.progressBar != null)
        {
            if (this.progressBar instanceof SeekBar)
            {
                final SeekBar seekbar = (SeekBar)this.progressBar;
                seekbar.setOnSeekBarChangeListener(this.seekListener);
            }
            // The 0–1000 range matches the per-mille value computed in refreshProgress.
            this.progressBar.setMax(1000);
        }
       
        this.durationTime = (TextView)view.findViewById(R.id.core_movie_controller_time);
        this.currentTime = (TextView)view.findViewById(R.id.core_movie_controller_time_current);
    }

   
    /**
     * Keeps the seek bar's enabled state in step with the overlay's.
     */
    @Override
    public void setEnabled(final boolean enabled)
    {
        if (this.progressBar != null)
        {
            this.progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

}
