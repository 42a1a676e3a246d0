/*
 * Application singleton that sets up the player at startup and then holds state that screens
 * share: cached media lists, the playback controller, a server name, a mode value and static login
 * flags keyed through KeyUtil. onCreate must run first, because it records the instance returned
 * by getInstance and creates the main-thread Handler used by notifyListeners, postMessage and
 * scheduleConnectionCheck. Registered listeners receive RefreshEvents asynchronously on that
 * thread through NotifyListenersTask.
 */
package renterix.me.player;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

import be.ppareit.swiftp.FtpServerApp;

import cn.goland.player.CorePlayer;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.model.ImageItem;
import renterix.me.player.model.VideoItem;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.KeyUtil;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.ServiceManager;

public class SelvevelApplication extends Application {

    /**
     * Values are only ever true, so only the presence of a key matters. setFlag and clearFlag both
     * pass the path through KeyUtil.toKey, so callers must use the same form of path for both.
     */
    public static Map<String, Boolean> loginFlags = new HashMap<String, Boolean>();

    /**
     * Always false; it is the value passed to ServiceManager.init.
     */
    public static final Boolean disabled = false;

    private static SelvevelApplication instance;

    /**
     * Package-private so NotifyListenersTask can iterate it. As a HashSet it ignores a listener
     * added twice, and a single removal drops it.
     */
    Set<ResultListener> listeners = new HashSet<ResultListener>();

    private DownloadTask downloadTask = null;

    private List<ImageItem> pictures = null;

    private List<VideoItem> fileItems;

    private PlaybackSession controller;

    private Handler mainHandler;

    private List<VideoModel.MovieDetail> movieDetails;

    private String serverName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded before anything else, so getInstance is non-null for code that the later
        // startup steps call.
        instance = this;

        FtpServerApp.a(getApplicationContext());

        try {
            // A null result or an IOException only skips setting the player's log folder, and
            // startup continues.
            File logDir = BitmapCache.getOrCreateDir("/Log", true);
            if (logDir != null) {
                // getAbsolutePath returns no trailing slash, so one is appended before the path
                // goes to CorePlayer.
                CorePlayer.ntSetLogFolder(logDir.getAbsolutePath() + "/");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            disabled.booleanValue();
        }

        ServiceManager.getInstance().init(getApplicationContext(), disabled);

        // Created inside onCreate, which Android runs on the main thread, so the Handler is bound
        // to the main looper. Calling the post methods before onCreate would dereference null.
        mainHandler = new Handler();

        // Image loader tuning: thread priority NORM_PRIORITY - 2 (which is 3), three worker
        // threads, LIFO order so the most recent requests load first, one decoded size per image
        // kept in memory, a 50 * 1024 * 1024 = 52,428,800-byte disk cache with MD5-named files,
        // and a memory cache of 13% of the app's available memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .threadPoolSize(3)
                .memoryCacheSizePercentage(13)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static SelvevelApplication getInstance() {
        return instance;
    }

    public final DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public final void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public final List<ImageItem> getPictures() {
        return pictures;
    }

    public final void setPictures(List<ImageItem> pictures) {
        this.pictures = pictures;
    }

	public final void setFileItems(List<VideoItem> fileItems) {
        this.fileItems = fileItems;
    }

    public final List<VideoItem> getFileItems() {
        return fileItems;
    }

    public final String getServerName() {
        return serverName;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final void addListener(final ResultListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(final ResultListener listener) {
        listeners.remove(listener);
    }

    public final void notifyListeners(final RefreshEvent event) {
        // Returns at once; listeners see the event later, on the main thread.
        mainHandler.post(new NotifyListenersTask(this, event));
    }

    public final void postMessage(String message) {
        mainHandler.post(new PostMessageTask(this, message));
    }

    public final PlaybackSession getController() {
        return controller;
    }

    public final void setController(PlaybackSession controller) {
        this.controller = controller;
    }

    /**
     * Drops the controller and cached lists. The pictures, download task, server name, mode
     * and login flags survive.
     */
    public final void clearData() {
        controller = null;
        playlists = null;
        episodes = null;
        privateVideos = null;
        movieDetails = null;
        fileItems = null;
    }

    public static void setFlag(String path) {
        String key = KeyUtil.toKey(path);
        // Only an absent key is added, so repeated calls leave a single entry.
        if (!loginFlags.containsKey(key)) {
            loginFlags.put(key, true);
        }
    }

    public static void clearFlag(String path) {
        String key = KeyUtil.toKey(path);
        if (loginFlags.containsKey(key)) {
            loginFlags.remove(key);
        }
    }

    /**
     * A single shared Runnable, so removeCallbacks can cancel a pending check before a new one is
     * posted.
     */
    Runnable connectionCheck = new ConnectionCheckTask(this);

    public final void scheduleConnectionCheck() {
        // This acts as a debounce. For example, calls at 0 ms and 300 ms leave only the second
        // posting, so one check runs at 800 ms.
        mainHandler.removeCallbacks(connectionCheck);
        mainHandler.postDelayed(connectionCheck, 500);
    }

    private List<SelveVelMode.EpisondesData> episodes;

    public final void setEpisodes(List<SelveVelMode.EpisondesData> episodes) {
        this.episodes = episodes;
    }

    public final List<SelveVelMode.EpisondesData> getEpisodes() {
        return episodes;
    }

    private List<SelveVelMode.Playlist> playlists;

    public final void setPlaylists(List<SelveVelMode.Playlist> playlists) {
        this.playlists = playlists;
    }

    public final List<SelveVelMode.Playlist> getPlaylists() {
        return playlists;
    }

    private List<VideoModel.PrivVideo> privateVideos;

    public final List<VideoModel.PrivVideo> getPrivateVideos() {
        return privateVideos;
    }

    public final void setPrivateVideos(List<VideoModel.PrivVideo> privateVideos) {
        this.privateVideos = privateVideos;
    }

    public final void setMovieDetails(List<VideoModel.MovieDetail> movieDetails) {
        this.movieDetails = movieDetails;
    }

    public final List<VideoModel.MovieDetail> getMovieDetails() {
        return movieDetails;
    }

    public static void clearLoginFlags() {
        loginFlags.clear();
    }

    private int mode = 0;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
