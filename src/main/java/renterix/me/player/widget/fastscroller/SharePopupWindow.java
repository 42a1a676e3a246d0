package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ShareAppAdapter;

public class SharePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Activity activity;
	private ShareSelectListener shareListener;
	/**
	 * Read from the theme's actionBarSize in the constructor, with 0 if the theme has none; both
	 * show methods use it to place the window.
	 */
	protected int actionBarHeight = 0;
	private ListView listView;
	
	private ShareAppAdapter adapter;
	private PackageManager packageManager;//app包管理，包涵所有的app信息
	private List<ResolveInfo> resolveInfos;

	public SharePopupWindow(Activity context,ShareSelectListener listener) {
		super(context);
		this.activity = context;
		this.shareListener = listener;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popWindow = inflater.inflate(R.layout.share_popup_list, null);
		setContentView(popWindow);

		TypedArray actionBarSizeTypedArray = context.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		//设置view控件
		listView = (ListView) popWindow.findViewById(R.id.share_popup_listView);
		listView.setOnItemClickListener(this);
		actionBarHeight = (int) actionBarSizeTypedArray.getDimension(0, 0);
		actionBarSizeTypedArray.recycle();
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources()));
		setOutsideTouchable(true);
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setType("image/*");
		//所有的程序信息
		packageManager = activity.getPackageManager();
		// The query runs only here, so each show lists the apps found when this window was built.
		resolveInfos = packageManager.queryIntentActivities(shareIntent, 0);
		setupAdapter();
	}
	

	public SharePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call builds a new adapter over the same resolveInfos list; the show methods call it
	 * before they read the popup size from it.
	 */
	private void setupAdapter(){
		adapter = new ShareAppAdapter(activity,packageManager);
		adapter.setItems(resolveInfos, false);
		listView.setAdapter(adapter);
	}

	//根据listview的长度进行显示
	public final void show(View v){
		setupAdapter();
		int width = adapter.getPopupWidth();
		int height = adapter.getPopupHeight();
		setHeight(height);
		setWidth(width);
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Same placement rule as the delete popup: for frame top 50, bottom 1900, bar 112 and
		// height 400, the window is raised 1900 - 112 - 50 - 400 = 1338 px from the bottom, 10 px
		// in from the right.
		showAtLocation(v, Gravity.RIGHT|Gravity.BOTTOM, 10, rect.bottom - actionBarHeight - rect.top - height);
	}

	public final void showAtTop(View v) {
		setupAdapter();
		//设置长和宽
		int width = adapter.getPopupWidth();
		setHeight(adapter.getPopupHeight());
		setWidth(width);
		// With TOP gravity the y offset equals the action bar height, so the window opens just
		// under the bar, 10 px in from the right.
		showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 10, actionBarHeight);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		dismiss();
		//将选择的项目进行分享
		ResolveInfo resolveInfo = resolveInfos.get(position);
			shareListener.onShareSelected(resolveInfo);
	}

}
