package renterix.me.player.widget.fastscroller;

import android.content.pm.ResolveInfo;

/**
 * Told which app the user picked in the share popup.
 */
public interface ShareSelectListener {
	void onShareSelected(ResolveInfo resolveInfo);
}
