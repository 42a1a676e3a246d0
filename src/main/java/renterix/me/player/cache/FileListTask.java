/*
 * Builds one folder listing for PlayManager. execute fetches the entries under key through
 * DownloadApi and keeps only folders, disc images and videos. It sorts each group with
 * FileSortComparator using the caller's field and type, then stores folders, then disc images,
 * then videos in resultCallback.result.
 */
package renterix.me.player.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.ListModel;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.FileSortComparator;

final class FileListTask extends ManagerTask<List<MediaFile>> {
    final PlayManager manager;
    final int start;
    final String key;
    final ServerInfo server;
    final int sortField;
    final int sortType;
    final BackgroundTask resultCallback;

    FileListTask(PlayManager manager, TaskListener loader,
            BackgroundTask callback, String key, ServerInfo server,
            int sortField, int sortType, BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        // Always 0, so the listing is requested from the first entry.
        this.start = 0;
        this.key = key;
        this.server = server;
        this.sortField = sortField;
        this.sortType = sortType;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        // The server is always asked for ascending order by file; the caller's sortField and
        // sortType apply only to the local sort below.
        ListModel.Sort sort = new ListModel.Sort(false, "file",
                "ascending");

        List<MediaFile> itemsToAdd = new ArrayList<MediaFile>();
        List<MediaFile> folders = new ArrayList<MediaFile>();
        List<MediaFile> discImages = new ArrayList<MediaFile>();
        List<MediaFile> videos = new ArrayList<MediaFile>();
        List<ServerItem> fileList = manager.getDownloadApi().listFiles(
                manager, start, key, sort);

        // A null list yields an empty result, never null.
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                ServerItem item = fileList.get(i);
                String fname = item.getName();
                String fileExtension = FileNameUtil.getExtension(fname);
                // Folders are tested first, then disc images, then videos, so an entry that
                // matches several tests lands only in the first group. Entries that match none are
                // left out.
                if (item.isDirectory()) {
                    MediaFile file = new MediaFile(item);
                    file.setServer(server);
                    folders.add(file);
                } else if (FileNameUtil.isDiscImage(item.getName())
                        || "iso".equals(fileExtension)
                        || "bdmv".equals(fileExtension)
                        || "ifo".equals(fileExtension)
                        || "bdav".equals(fileExtension)
                        || "dvdvr".equals(fileExtension)
                        || "bdm".equals(fileExtension)) {
                    MediaFile file = new MediaFile(item);
                    // Type 0 marks disc images and type 1 videos; folders keep whatever type the
                    // MediaFile constructor sets.
                    file.setType(0);
                    file.setServer(server);
                    discImages.add(file);
                } else if (FileNameUtil.isVideo(item.getName())) {
                    MediaFile file = new MediaFile(item);
                    file.setType(1);
                    file.setServer(server);
                    videos.add(file);
                }
            }

            FileSortComparator comparator = new FileSortComparator();

            comparator.setSortField(sortField);

            comparator.setSortType(sortType);

            // Example: entries dir B, a.iso, dir A and a video come out as the two folders in
            // comparator order, then a.iso, then the video. Groups never interleave, whatever
            // sortField and sortType are.
            if (folders.size() != 0) {
                Collections.sort(folders, comparator);
                itemsToAdd.addAll(folders);
            }

            if (discImages.size() != 0) {
                Collections.sort(discImages, comparator);
                itemsToAdd.addAll(discImages);
            }

            if (videos.size() != 0) {
                Collections.sort(videos, comparator);
                itemsToAdd.addAll(videos);
            }
        }

        // This method only stores the list; it does not deliver the callback itself.
        resultCallback.result = itemsToAdd;
    }
}
