/*
 * A footer view for lists: both constructors inflate lv_footer into this layout and set the status
 * to 1. Callers can set and read the status as a plain int; the view does not use it.
 */
package renterix.me.player.widget.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import renterix.me.player.R;

public class FootView extends LinearLayout {
    private Context context;
    private int status;

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FootView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    private void init() {
        LayoutInflater.from(this.context).inflate(R.layout.lv_footer, this, true);
        setStatus(1);
    }
}
