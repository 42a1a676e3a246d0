package renterix.me.player.api.factory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import renterix.me.player.api.AccountApi;
import renterix.me.player.api.CacheApi;
import renterix.me.player.api.DownloadApi;
import renterix.me.player.api.LibraryApi;
import renterix.me.player.api.LocalImageApi;
import renterix.me.player.api.PictureApi;
import renterix.me.player.api.MetaApi;
import renterix.me.player.api.NetApi;
import renterix.me.player.api.PlaybackApi;
import renterix.me.player.api.PosterApi;
import renterix.me.player.api.RemoteApi;
import renterix.me.player.api.SelvevelImageApi;
import renterix.me.player.api.SelvevelMediaApi;
import renterix.me.player.api.ServerApi;
import renterix.me.player.api.ServerManager;
import renterix.me.player.api.ServerImageApi;
import renterix.me.player.api.SettingsApi;
import renterix.me.player.api.StreamApi;
import renterix.me.player.api.SubtitleApi;
import renterix.me.player.api.UpdateApi;
import renterix.me.player.api.VideoApi;

/**
 * Hands out the app's APIs, one instance each for the process.
 */
public final class ApiFactory {
	private static final Map<Class<?>, Object> APIS = new HashMap<Class<?>, Object>();
	private static ServerManager serverManager;

	private ApiFactory() {
	}

	public static synchronized ServerManager getServerManager(Context context) {
		if (serverManager == null) {
			serverManager = new ServerManager(context.getApplicationContext());
		}
		return serverManager;
	}

	/**
	 * The one instance of an API class, made with the application context on first use.
	 */
	private static synchronized <T> T get(Class<T> type, Context context) {
		Object api = APIS.get(type);
		if (api == null) {
			try {
				api = type.getConstructor(Context.class).newInstance(context.getApplicationContext());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			APIS.put(type, api);
		}
		return type.cast(api);
	}

	public static SettingsApi getSettingsApi(Context context) {
		return get(SettingsApi.class, context);
	}

	public static RemoteApi getRemoteApi(Context context) {
		return get(RemoteApi.class, context);
	}

	public static LibraryApi getLibraryApi(Context context) {
		return get(LibraryApi.class, context);
	}

	public static StreamApi getStreamApi(Context context) {
		return get(StreamApi.class, context);
	}

	public static CacheApi getCacheApi(Context context) {
		return get(CacheApi.class, context);
	}

	public static VideoApi getVideoApi(Context context) {
		return get(VideoApi.class, context);
	}

	public static PosterApi getPosterApi(Context context) {
		return get(PosterApi.class, context);
	}

	public static DownloadApi getDownloadApi(Context context) {
		return get(DownloadApi.class, context);
	}

	public static MetaApi getMetaApi(Context context) {
		return get(MetaApi.class, context);
	}

	public static AccountApi getAccountApi(Context context) {
		return get(AccountApi.class, context);
	}

	public static ServerApi getServerApi(Context context) {
		return get(ServerApi.class, context);
	}

	public static PlaybackApi getPlaybackApi(Context context) {
		return get(PlaybackApi.class, context);
	}

	public static UpdateApi getUpdateApi(Context context) {
		return get(UpdateApi.class, context);
	}

	public static SubtitleApi getSubtitleApi(Context context) {
		return get(SubtitleApi.class, context);
	}

	public static NetApi getNetApi(Context context) {
		return get(NetApi.class, context);
	}

	public static LocalImageApi getLocalImageApi(Context context) {
		return get(LocalImageApi.class, context);
	}

	public static PictureApi getPictureApi(Context context) {
		return get(PictureApi.class, context);
	}

	public static ServerImageApi getServerImageApi(Context context) {
		return get(ServerImageApi.class, context);
	}

	public static SelvevelImageApi getSelvevelImageApi(Context context) {
		return get(SelvevelImageApi.class, context);
	}

	public static SelvevelMediaApi getSelvevelMediaApi(Context context) {
		return get(SelvevelMediaApi.class, context);
	}
}
