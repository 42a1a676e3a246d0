package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.IoUtils;
import renterix.me.player.util.Logger;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.util.UrlEncoder;

/**
 * Images from the session's media server: GET /image/ with the Kodi-style image URL of the item's
 * path, as a thumbnail or at full size.
 */
public final class ServerImageApi {
	private final Context context;

	public ServerImageApi(Context context) {
		this.context = context;
	}

	/**
	 * The thumbnail, or null when the server has none or cannot be reached.
	 */
	public final Bitmap loadBitmap(ImageInfo image) {
		return download(image.getFilePath(), "/transform?size=thumb");
	}

	/**
	 * The full-size image, or null.
	 */
	public final Bitmap loadHdBitmap(ImageInfo image) {
		return download(image.getFilePath(), "/");
	}

	private static Bitmap download(String path, String transform) {
		String url = ServerConfig.getInstance().getBaseUrl() + "/image/"
				+ UrlEncoder.encode("image://" + UrlEncoder.encode(path, "UTF-8") + transform, "UTF-8");
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.warn("ServerImageApi", url + " " + connection.getResponseCode());
				return null;
			}
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.warn("ServerImageApi", url + " " + e);
			return null;
		} finally {
			IoUtils.closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
