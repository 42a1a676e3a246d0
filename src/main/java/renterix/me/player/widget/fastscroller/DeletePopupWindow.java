/*
 * A small popup that offers one delete action. The constructor inflates the layout, reads the
 * theme's action bar height and makes the window focusable and closable by a touch outside it.
 * show sizes the window and places it above the action bar at the bottom right. A tap on the
 * action closes the popup and then calls the listener's onDelete.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import renterix.me.player.R;

public class DeletePopupWindow extends PopupWindow implements View.OnClickListener{
	private Activity activity;
	private DeleteListener listener;
	/**
	 * Read once from the theme's actionBarSize in the constructor, and stays 0 if the theme has no
	 * such value because getDimension falls back to 0; show subtracts it so the popup sits above
	 * the bar.
	 */
	protected int actionBarHeight = 0;
	private TextView deleteButton;
	
	public DeletePopupWindow(Activity context,DeleteListener listener) {
		super(context);
		this.activity = context;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popWindow = inflater.inflate(R.layout.delete_popup_list, null);
		setContentView(popWindow);
		
		TypedArray actionBarSizeTypedArray = context.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		//设置view控件
		deleteButton = (TextView) popWindow.findViewById(R.id.delete_popup_delete_movie);
		deleteButton.setOnClickListener(this);
		actionBarHeight = (int) actionBarSizeTypedArray.getDimension(0, 0);
		actionBarSizeTypedArray.recycle();
		setFocusable(true);
		// Sets a background on the window; it works with setOutsideTouchable so that a touch
		// outside the window closes it.
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources()));
		setOutsideTouchable(true);
	}
	
	
	/**
	 * Sets no activity, content view or listener, and show reads activity, so only windows built
	 * with the Activity constructor can be shown.
	 */
	public DeletePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public final void show(View v) {
		//两个的高度和宽度
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, Resources.getSystem()
				.getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem()
				.getDisplayMetrics());
		setHeight(height);
		setWidth(width);
		
		//这是屏幕的高
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// With BOTTOM gravity the y offset lifts the window up from the bottom edge, 10 px in from
		// the right. For example, with frame top 50, frame bottom 1900, bar 112 and height 80, the
		// offset is 1900 - 112 - 50 - 80 = 1658.
		showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 10,rect.bottom - actionBarHeight
				- rect.top - height);
	}


	@Override
	public void onClick(View v) {
		// The popup closes before the listener runs, and a null listener just closes it.
		dismiss();
		if(listener != null){
			listener.onDelete();
		}
	}

}
