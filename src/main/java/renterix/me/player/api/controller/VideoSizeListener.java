/*
 * Shows a video size control anchored at the given view.
 */
package renterix.me.player.api.controller;

import android.view.View;

public interface VideoSizeListener {

	public void showVideoSize(View anchor);
}
