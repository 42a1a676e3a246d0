/*
 * Runs on the manager's looper thread: execute stores a list in the callback, then ManagerTask.run
 * hands the callback to the manager, or hands any exception to its onError instead. The local case
 * reads the folder itself; each other code is one PictureApi call.
 */
package renterix.me.player.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.FileNameUtil;

/**
 * One PictureManager request: the pictures of a phone album's folder by name, or one of the
 * server's picture lists. A failed server call has been reported to the listener; its callback is
 * still run, with null.
 */
final class PictureTask extends ManagerTask<Object> {
    /**
     * Request codes PictureManager picks; any code outside 0 to 4 falls to the device list.
     */
    static final int LOCAL_PICTURES = 0;
    static final int SERVER_PICTURES = 1;
    static final int SERVER_ALBUMS = 2;
    static final int DATES = 3;
    static final int TYPES = 4;
    static final int DEVICES = 5;

    final PictureManager manager;
    final int what;
    final Album album;

    /**
     * The callback's list type depends on what, so it is taken raw; each code needs a callback of
     * matching type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    PictureTask(PictureManager manager, int what, Album album, BackgroundTask callback) {
        super(manager, callback);
        this.manager = manager;
        this.what = what;
        this.album = album;
    }

    @Override
    public final void execute() {
        switch (what) {
        case LOCAL_PICTURES:
            List<ImageItem> pictures = new ArrayList<ImageItem>();
            // A null album throws here and reaches onError; a path that is not a readable folder
            // gives an empty list.
            File[] files = new File(album.getPath()).listFiles();
            if (files != null) {
                // Sorts by File.compareTo, by name within one folder; on Android case counts, so
                // "B.jpg" comes before "a.jpg".
                Arrays.sort(files);
                for (File file : files) {
                    // Sub-folders are skipped, not searched.
                    if (file.isFile() && FileNameUtil.isPicture(file.getName())) {
                        pictures.add(new ImageItem(file.getPath(), "local_pic"));
                    }
                }
            }
            callback.result = pictures;
            break;
        case SERVER_PICTURES:
            callback.result = manager.getPictureApi().getPictures(manager, album);
            break;
        case SERVER_ALBUMS:
            callback.result = manager.getPictureApi().getAlbums(manager);
            break;
        case DATES:
            callback.result = manager.getPictureApi().getDates(manager);
            break;
        case TYPES:
            callback.result = manager.getPictureApi().getTypes(manager);
            break;
        default:
            callback.result = manager.getPictureApi().getDevices(manager);
            break;
        }
    }
}
