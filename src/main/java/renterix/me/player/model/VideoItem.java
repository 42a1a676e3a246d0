/*
 * Holds the metadata of one video, local or from a server, and exposes it through the CacheItem
 * interface that BitmapCache uses to store its images. Most fields are plain values set by the
 * long constructor or by setters, while streams, chapters and source start null and are filled in
 * later by setters. The type field chooses the results of getSourceType, getLocalPath and
 * getEncodedLocalPath. For local items the last two read the path from source, so setSource must
 * run before them. Equality and hashing use only ownerId.
 */
package renterix.me.player.model;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renterix.me.player.base.type.SourceType;
import renterix.me.player.util.HashUtils;

public final class VideoItem implements CacheItem {
  private String key;
  private String title;
  private String path;
  private String cover;
  private String director;
  private String country;
  private String genre;
  private String rating;
  private String language;
  private String studio;
  private String summary;
  private String quality;
  private String format;
  private String playUrl;
  private String backdrop;
  private String releaseDate;
  private String duration;
  private String url;
  private String sortLetter;
  private String remoteId;
  private String remotePath;
  private String episodeTitle;
  private Integer seasonNumber;
  private Integer ownerId;
  /**
   * Compared against SourceType.LOCAL, SERVER and REMOTE to pick the source category and to decide
   * whether a device path exists.
   */
  private Integer type;
  private List<Stream> streams;
  private List<Chapter> chapters;
  /**
   * Null until setSource runs; for local items, getLocalPath and getEncodedLocalPath dereference
   * it.
   */
  private MediaSource source;
  /**
   * Defaults to false and plays no part in equals or hashCode.
   */
  private boolean selected = false;
  private long size;

  /**
   * fileKey is stored as key. streams, chapters and source are set to null here, and remoteId and
   * remotePath stay null until their setters run.
   */
  public VideoItem(String fileKey, Integer ownerId, String title, String path, String cover,
                    String director, String genre, String rating, String country,
                    String language, String studio, String summary, String sortLetter,
                    String releaseDate, String duration, String quality, String format, String url,
                    String playUrl, String backdrop, Integer seasonNumber, String episodeTitle,
                    Integer type, long size) {
    this.key = fileKey;
    this.ownerId = ownerId;
    this.title = title;
    this.path = path;
    this.cover = cover;
    this.director = director;
    this.genre = genre;
    this.rating = rating;
    this.country = country;
    this.language = language;
    this.studio = studio;
    this.summary = summary;
    this.sortLetter = sortLetter;
    this.releaseDate = releaseDate;
    this.duration = duration;
    this.quality = quality;
    this.format = format;
    this.url = url;
    this.streams = null;
    this.chapters = null;
    this.source = null;
    this.playUrl = playUrl;
    this.backdrop = backdrop;
    this.seasonNumber = seasonNumber;
    this.episodeTitle = episodeTitle;
    this.type = type;
    this.size = size;
  }

  /**
   * Leaves every field at its default, so getters return null, size is 0 and selected is false
   * until setters run.
   */
  public VideoItem() {
  }

  public String getKey() {
    return key;
  }

  public String getTitle() {
    return title;
  }

  public Integer getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(Integer ownerId) {
    this.ownerId = ownerId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPath() {
    return path;
  }

  public String getCover() {
    return cover;
  }

  public String getDirector() {
    return director;
  }

  public String getGenre() {
    return genre;
  }

  public String getRating() {
    return rating;
  }

  public String getCountry() {
    return country;
  }

  public String getLanguage() {
    return language;
  }

  public String getStudio() {
    return studio;
  }

  public String getSummary() {
    return summary;
  }

  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  public String getDuration() {
    return duration;
  }

  public String getQuality() {
    return quality;
  }

  public String getFormat() {
    return format;
  }

  public String getUrl() {
    return url;
  }

  public void setStreams(List<Stream> streams) {
    this.streams = streams;
  }

  public void setChapters(List<Chapter> chapters) {
    this.chapters = chapters;
  }

  public String getPlayUrl() {
    return playUrl;
  }

  public String getBackdrop() {
    return backdrop;
  }

  public MediaSource getSource() {
    return source;
  }

  public void setSource(MediaSource source) {
    this.source = source;
  }

  public Integer getSeasonNumber() {
    return seasonNumber;
  }

  public void setSeasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public String getEpisodeTitle() {
    return episodeTitle;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  @Override
  public String getSubtitlePath() {
    // No subtitle path is kept for a video, so the CacheItem method returns null.
    return null;
  }

  @Override
  public int getPlayCount() {
    return 0;
  }

  @Override
  public int getSizeInt() {
    // The cast keeps only the low 32 bits, so a size of 3,000,000,000 bytes comes out as
    // -1,294,967,296.
    return (int) size;
  }

  public long getSize() {
    return size;
  }

  @Override
  public int getBookmark() {
    return 0;
  }

  /**
   * Recomputes sortLetter from the title on each call and overwrites the field, so the value
   * passed to the constructor is never returned. A null, empty or blank title gives "#".
   */
  public String getSortLetter() {
    if (title == null || title.trim().equals("")) {
      sortLetter = "#";
      return sortLetter;
    }

    // A leading word "the" followed by more of the title is skipped when picking the sort letter
    Pattern leadingThe = Pattern.compile("the\\s+\\S", Pattern.CASE_INSENSITIVE);
    // The match is case-insensitive and anchored at index 0 of the untrimmed title, so "The
    // Matrix" gives "M", while "Theory" and a bare "The" give "T".
    Matcher matcher = leadingThe.matcher(title);
    if (matcher.lookingAt()) {
      // The pattern matched at index 0, so the trimmed title still starts with "the". Dropping
      // three characters and trimming again leaves the next word, so "The Matrix" gives "M".
      sortLetter = title.trim().substring(3).trim().substring(0, 1).toUpperCase(Locale.getDefault());
    } else {
      // Leading spaces are trimmed first, so "  avatar" gives "A"; upper-casing follows the device
      // default locale.
      sortLetter = title.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    return sortLetter;
  }

  /**
   * Only ownerId feeds the hash, to match equals: a null ownerId hashes to 31, and ownerId 5
   * hashes to 31 + 5 = 36.
   */
  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + ((ownerId == null) ? 0 : ownerId.hashCode());
    return result;
  }

  /**
   * Two items are equal when their ownerIds are equal or both null; key, title, path and every
   * other field are ignored.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    VideoItem other = (VideoItem) obj;
    if (ownerId == null) {
      if (other.ownerId != null) {
        return false;
      }
    } else if (!ownerId.equals(other.ownerId)) {
      return false;
    }
    return true;
  }

  @Override
  public String getSourceType() {
    // SERVER and REMOTE share one category, and any other type gives null. Of these results,
    // BitmapCache.getSubdir maps only local_video to an image folder.
    if (type == SourceType.LOCAL) {
      return "local_video";
    } else if (type == SourceType.SERVER) {
      return "server_video";
    } else if (type == SourceType.REMOTE) {
      return "server_video";
    }

    return null;
  }

  @Override
  public String getLocalPath() {
    String localPath = null;
    // Only local items have a path on the device; the SERVER and REMOTE branches are empty, so
    // null is returned for them and for any other type.
    if (type == SourceType.LOCAL) {
      localPath = source.getPath();
      return localPath;
    } else if (type == SourceType.SERVER) {
    } else if (type == SourceType.REMOTE) {
    }

    return localPath;
  }

  @Override
  public String getEncodedLocalPath() {
    String localPath = null;
    if (type == SourceType.LOCAL) {
      // BitmapCache.saveBitmap uses this hashed path as the cached image's file name.
      localPath = HashUtils.hash(source.getPath());
      return localPath;
    } else if (type == SourceType.SERVER) {
    } else if (type == SourceType.REMOTE) {
    }

    return localPath;
  }

  public String getRemoteId() {
    return this.remoteId;
  }

  public void setRemoteId(String remoteId) {
    this.remoteId = remoteId;
  }

  public String getRemotePath() {
    return remotePath;
  }

  public void setRemotePath(String remotePath) {
    this.remotePath = remotePath;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

}
