/*
 * Implements a Cling ContentDirectory Browse callback that turns one DIDL response into a list of
 * MediaFile entries and broadcasts it to the application's listeners. received first posts the
 * server's TotalMatches and the number of returned containers plus items as two separate refresh
 * events. It then maps every container to a directory entry, and every item whose first resource
 * has a video or image MIME type to a file entry. Finally it posts the list under resultKey, while
 * failure posts null under that key. After cancel has been called, received ignores any later
 * responses.
 */
package renterix.me.player.api.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.contentdirectory.callback.Browse.Status;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject.Property;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;

/**
 * 遍历upnp file
 *
 */
public final class UpnpFileBrowse extends Browse {

    /**
     * The same list instance is cleared at the start of each response and posted by reference, so
     * it is reused between responses.
     */
    private final List<MediaFile> results = new ArrayList<MediaFile>();
    /**
     * Event key for the posted list, or for null on failure; cancel sets it to null.
     */
    private String resultKey;
    private ServerInfo server;
    /**
     * Set only by cancel and read only in received; failure does not check it.
     */
    private boolean cancelled;

    /**
     * containerId is the ContentDirectory object ID to browse, and browseFlag selects whether
     * Cling asks for its direct children or its own metadata; server is attached to every produced
     * entry.
     */
    public UpnpFileBrowse(ServerInfo server, Service contentDirectoryService, String containerId, BrowseFlag browseFlag, String resultKey) {
        super(contentDirectoryService, containerId, browseFlag);
        this.server = server;
        this.resultKey = resultKey;
    }

    /**
     * 获取返回的文件列表
     */
    @Override
    public final void received(ActionInvocation invocation, DIDLContent content) {
        if (!cancelled) {
            results.clear();

            // TotalMatches is the server's count of all matching objects, which can be larger than
            // the page returned in content.
            String totalMatches = invocation.getOutput("TotalMatches").getValue().toString();

            List<Container> containers = content.getContainers();
            List<Item> items = content.getItems();
            RefreshEvent totalsEvent = new RefreshEvent("refresh.upnpfiles.totals", totalMatches);
            SelvevelApplication.getInstance().notifyListeners(totalsEvent);
            // Counts every returned container and item, including items dropped later for having
            // no resource or a non-video, non-image type, so it can exceed the number of posted
            // entries.
            int totalSize = 0;
            if (containers != null)
                totalSize += containers.size();
            if (items != null)
                totalSize += items.size();

            RefreshEvent countEvent = new RefreshEvent("refresh.upnpfiles.return.nums", totalSize);
            SelvevelApplication.getInstance().notifyListeners(countEvent);

            // 添加文件夹目录
            if (containers != null && containers.size() > 0) {
                for (Container container : containers) {
                    MediaFile mediaFile = new MediaFile();
                    // Each entry carries the whole result's TotalMatches rather than its own
                    // count; a null value gives 0.
                    mediaFile.setTotalCount(totalMatches == null ? 0 : Integer.valueOf(totalMatches).intValue());
                    mediaFile.setDirectory(true);

                    // Uses the first property named "date"; a value in yyyy-mm-ddThh:mm:ss form is
                    // cut to its first ten characters below.
                    String date = getDateProperty(container.getProperties());
                    long time = 0;
                    try {
                        if (TextUtils.isEmpty(date)) {
                            time = 0;
                        } else {
                            // java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and
                            // yields milliseconds at local midnight, so a time part is left out.
                            time = java.sql.Date.valueOf(date.length() > 10 ? date.substring(0, 10) : date).getTime();
                        }
                    } catch (IllegalArgumentException e) {
                        // A malformed date is treated like a missing one: time 0.
                        time = 0;
                    }
                    mediaFile.setDate(time);
                    mediaFile.setName(container.getTitle());
                    // For a directory, path holds the container ID rather than a URL, the same
                    // kind of value the constructor takes as containerId.
                    mediaFile.setPath(container.getId());
                    // Only directories get an explicit size; file entries leave size unset.
                    mediaFile.setSize(0L);
                    mediaFile.setServer(server);
                    results.add(mediaFile);
                }
            }

            // 添加文件
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    // Only the first resource counts, and an item without one produces no entry at
                    // all.
                    Res res = item.getFirstResource();
                    if (res != null) {
                        String url = res.getValue();
                        ProtocolInfo protocolInfo = res.getProtocolInfo();

                        // getType gives the top-level MIME part, so "video/mp4" yields "video" and
                        // "image/jpeg" yields "image".
                        String mimeType = protocolInfo.getContentFormatMimeType().getType();
                        String fileDate = getDateProperty(item.getProperties());
                        String title = item.getTitle();

                        long time = 0;
                        try {
                            if (TextUtils.isEmpty(fileDate)) {
                                time = 0;
                            } else {
                                time = java.sql.Date.valueOf(fileDate.length() > 10 ? fileDate.substring(0, 10) : fileDate).getTime();
                            }
                        } catch (IllegalArgumentException e) {
                            time = 0;
                        }

                        Logger.log("UPnPFileBrowse", "upnp_file" + url);

                        // The extension is taken from the last URL segment and appended to the
                        // title unless the title already ends with it; a URL ending in
                        // "/movie.mkv" turns title "movie" into "movie.mkv", and no title into
                        // "movie.mkv".
                        int lastSlash = url.lastIndexOf("/");
                        Logger.log("UPnPFileBrowse", "index" + lastSlash);
                        // A URL without any slash leaves the title untouched, even when it is
                        // null.
                        if (lastSlash != -1) {
                            String lastSegment = url.substring(lastSlash + 1);
                            Logger.log("UPnPFileBrowse", "last_url" + lastSegment);
                            String suffix = "";
                            // The dot is searched only in the last segment, so dots in the host or
                            // directories are ignored; a query string stays attached, for example
                            // "a.mkv?x=1" gives suffix ".mkv?x=1".
                            int index = lastSegment.lastIndexOf(".");
                            if (index != -1) {
                                suffix = lastSegment.substring(index);
                                Logger.log("UPnPFileBrowse", "suffix" + suffix);
                                if (title == null) {
                                    title = lastSegment;
                                } else if (!title.endsWith(suffix)) {
                                    title += suffix;
                                }
                            }
                        }

                        // mediaType 0 marks video and 1 marks image; audio and any other type are
                        // skipped.
                        if ("video".equals(mimeType)) {
                            MediaFile mediaFile = new MediaFile();
                            mediaFile.setDirectory(false);
                            mediaFile.setMediaType(0);
                            mediaFile.setTotalCount(totalMatches == null ? 0 : Integer.valueOf(totalMatches).intValue());
                            mediaFile.setName(title);
                            mediaFile.setPath(url);
                            mediaFile.setServer(server);
                            mediaFile.setDate(time);
                            results.add(mediaFile);
                        } else if ("image".equals(mimeType)) {
                            MediaFile mediaFile = new MediaFile();
                            mediaFile.setDirectory(false);
                            mediaFile.setMediaType(1);
                            mediaFile.setTotalCount(totalMatches == null ? 0 : Integer.valueOf(totalMatches).intValue());
                            mediaFile.setName(title);
                            mediaFile.setPath(url);
                            mediaFile.setServer(server);
                            mediaFile.setDate(time);
                            results.add(mediaFile);
                        }
                    }
                }
            }
            // Posted even when the list is empty, so listeners still get a result for a folder
            // with nothing playable.
            postEvent(resultKey, results);
            Logger.log("UPnPFileBrowse", "oK");
        }
    }

    @Override
    public final void updateStatus(Status status) {
        // Status changes are only logged; no event is posted.
        Logger.log("UPnPFileBrowse", "updateStatus" + status.getDefaultMessage());
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Logger.log("UPnPFileBrowse", "failure" + defaultMsg);
        // A null value tells listeners the browse failed; after cancel the key posted here is
        // null.
        postEvent(resultKey, null);
    }

    /**
     * Does not stop the network request; it only makes received skip its handling and clears the
     * key.
     */
    public final void cancel() {
        resultKey = null;
        cancelled = true;
    }

    /**
     * Returns the first "date" property's value cast to String, or null for a null or empty list
     * or when no property matches.
     */
    private static String getDateProperty(List<Property> properties) {
        if (properties == null || properties.size() == 0)
            return null;
        for (int i = 0; i < properties.size(); i++) {
            if ("date".equals(properties.get(i).getDescriptorName()))
                return (String) properties.get(i).getValue();
        }
        return null;
    }

    /**
     * Each event goes through the application singleton, so every registered listener sees it and
     * filters by key.
     */
    private static void postEvent(String key, Object value) {
        RefreshEvent refreshEvent = new RefreshEvent(key, value);
        SelvevelApplication.getInstance().notifyListeners(refreshEvent);
    }
}
