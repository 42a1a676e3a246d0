package renterix.me.player.util;

/**
 * Hears a download's course; called on the download's own thread.
 */
public interface DownloadListener {

  void onDownloadComplete(DownloadTask task);

  void onDownloadStopped(DownloadTask task);

  void onDownloadFailed(DownloadTask task);

  void onDownloadWaiting(DownloadTask task);

  void onDownloadUpdated(DownloadTask task);

  void onDownloadProgress(DownloadTask task);

  void onDownloadError(Exception exception);
}
