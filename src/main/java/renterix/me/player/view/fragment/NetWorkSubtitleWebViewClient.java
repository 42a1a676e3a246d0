/*
 * Keeps subtitle-site browsing inside the fragment's WebView. Link clicks load in the same view.
 * The progress bar is shown while a page loads and hidden when it finishes. The fragment's
 * navigation buttons are refreshed after each finished page. Load errors are ignored.
 */
package renterix.me.player.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NetWorkSubtitleWebViewClient extends WebViewClient {

	final NetWorkSubtitleFragment fragment;

	NetWorkSubtitleWebViewClient(NetWorkSubtitleFragment netWorkSubtitleFragement) {
		super();
		this.fragment = netWorkSubtitleFragement;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps links from being handed to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView view,
			int errorCode, String description, String failingUrl) {
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (this.fragment.progressBar != null) {
			this.fragment.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The progress bar may be null, so both callbacks check it before changing its visibility.
		if (this.fragment.progressBar != null) {
			this.fragment.progressBar.setVisibility(View.INVISIBLE);
		}
		this.fragment.updateNavButtons();
	}
}
