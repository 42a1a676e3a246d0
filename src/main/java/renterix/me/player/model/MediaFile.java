package renterix.me.player.model;

import java.io.Serializable;

/**
 * One row of a media list: a folder, a video or a picture of a server (VMS folders, UPnP
 * containers and items, the server's movies and TV shows). totalCount is the size of the whole
 * list the row came in, for paging.
 */
public class MediaFile implements Serializable {
  private String name;
  private String path;
  private boolean directory;
  private long size;
  private long date;
  /** 0 video, 1 picture. */
  private int mediaType;
  /** 0 disc image, 1 video file. */
  private int type;
  private int totalCount;
  private ServerInfo server;

  public MediaFile() {
  }

  public MediaFile(ServerItem item) {
    this.name = item.getName();
    this.path = item.getPath();
    this.directory = item.isDirectory();
    this.size = item.getSize();
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final boolean isDirectory() {
    return directory;
  }

  public final void setDirectory(boolean directory) {
    this.directory = directory;
  }

  public final long getSize() {
    return size;
  }

  public final void setSize(long size) {
    this.size = size;
  }

  /**
   * Milliseconds since the epoch; 0 when unknown.
   */
  public final long getDate() {
    return date;
  }

  public final void setDate(long date) {
    this.date = date;
  }

  public final int getMediaType() {
    return mediaType;
  }

  public final void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public final void setType(int type) {
    this.type = type;
  }

  public final int getTotalCount() {
    return totalCount;
  }

  public final void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public final void setServer(ServerInfo server) {
    this.server = server;
  }
}
