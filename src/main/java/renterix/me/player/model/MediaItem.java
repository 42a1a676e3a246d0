package renterix.me.player.model;

/**
 * A network file kept as a favourite (table NetMediaCollect): its name, its path on the server, the
 * address it plays from (originalPath) and the server it is on. A media source is a row of the same
 * shape (ServerManager.listSources), with the source's type.
 */
public final class MediaItem extends ImageInfo {
  private final String netMediaName;
  private final String netMediaPath;
  private final String netMediaCode;
  private final String netMediaType;
  private final Integer idServer;
  private final String originalPath;

  public MediaItem(String netMediaName, String netMediaPath, String netMediaCode,
                   String netMediaType, Integer idServer, String originalPath) {
    this.netMediaName = netMediaName;
    this.netMediaPath = netMediaPath;
    this.netMediaCode = netMediaCode;
    this.netMediaType = netMediaType;
    this.idServer = idServer;
    this.originalPath = originalPath;
  }

  public String getNetMediaName() {
    return netMediaName;
  }

  public String getNetMediaPath() {
    return netMediaPath;
  }

  public String getNetMediaCode() {
    return netMediaCode;
  }

  public String getNetMediaType() {
    return netMediaType;
  }

  public Integer getIdServer() {
    return idServer;
  }

  public String getOriginalPath() {
    return originalPath;
  }

  /**
   * The image category: the type, for which no image loader has a source.
   */
  public String getCategory() {
    return netMediaType;
  }

  @Override
  public String getFilePath() {
    return originalPath;
  }

  @Override
  public String getSourceType() {
    return getCategory();
  }
}
