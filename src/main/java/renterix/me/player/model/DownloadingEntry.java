/*
 * Holds one download row. The file name, url, type and server id are fixed at creation, while the
 * row id, save path and both byte counts are filled in later through the setters.
 */
package renterix.me.player.model;

import java.io.Serializable;

/**
 * One download, a row of table downloading: the server file at url saved as fileName.
 */
public final class DownloadingEntry implements Serializable {
  /**
   * Stays 0 until setRowId stores the row's id; getId and getRowId both read this one value.
   */
  private int id;
  private final String fileName;
  private final String url;
  private final String type;
  private final int idServer;
  private String savePath;
  /**
   * Both sizes start at 0, and nothing here keeps loadedSize at or below totalSize.
   */
  private long totalSize;
  private long loadedSize;

  public DownloadingEntry(String fileName, String url, String type, int idServer) {
    this.fileName = fileName;
    this.url = url;
    this.type = type;
    this.idServer = idServer;
  }

  /**
   * The row's id as text ("0" before the row is stored).
   */
  public String getId() {
    return String.valueOf(id);
  }

  public int getRowId() {
    return id;
  }

  public void setRowId(int id) {
    this.id = id;
  }

  public String getFileName() {
    return fileName;
  }

  public String getUrl() {
    return url;
  }

  public String getType() {
    return type;
  }

  public int getIdServer() {
    return idServer;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public long getLoadedSize() {
    return loadedSize;
  }

  public void setLoadedSize(long loadedSize) {
    this.loadedSize = loadedSize;
  }
}
