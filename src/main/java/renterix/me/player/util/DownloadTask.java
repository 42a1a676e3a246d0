package renterix.me.player.util;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.exception.DiskFullException;
import renterix.me.player.model.DownloadingEntry;

/**
 * One download of a server file to the phone over HTTP, run by the download queue one at a time. A
 * stopped download goes on from where it stopped ("Range: bytes=N-").
 * Status: 0 waiting, 1 downloading, 2 finished, 3 failed, 4 stopped.
 */
public class DownloadTask implements Runnable {
  // Progress is told at most this often, in milliseconds.
  static final long PROGRESS_INTERVAL = 500L;

  private final DownloadingEntry info;
  private final String dir;
  private final Context context;
  private DownloadListener listener;
  private volatile int status = 4;
  private volatile boolean stopRequested;
  private long speed;

  public DownloadTask(DownloadingEntry entry, String dir, Context context) {
    this.info = entry;
    this.dir = dir;
    this.context = context;
  }

  /**
   * Where the file is saved; null saves it in the download folder under its own name.
   */
  public void setSavePath(String path) {
    info.setSavePath(path != null ? path : new File(dir, info.getFileName()).getPath());
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  /**
   * Queues the download; it waits while another one runs.
   */
  public void start() {
    stopRequested = false;
    status = 0;
    if (info.getSavePath() == null) {
      setSavePath(null);
    }
    if (!ApiFactory.getDownloadQueue(context).run(this) && listener != null) {
      listener.onDownloadWaiting(this);
    }
  }

  /**
   * Stops the download at the next chunk; a waiting one does not start.
   */
  public void stop() {
    stopRequested = true;
  }

  @Override
  public void run() {
    if (stopRequested) {
      status = 4;
      if (listener != null) {
        listener.onDownloadStopped(this);
      }
      return;
    }
    status = 1;
    File file = new File(info.getSavePath());
    long loaded = file.isFile() ? Math.min(file.length(), info.getLoadedSize()) : 0L;
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
      if (loaded > 0) {
        connection.setRequestProperty("Range", "bytes=" + loaded + "-");
      }
      int code = connection.getResponseCode();
      if (code != 200 && code != 206) {
        throw new IOException("HTTP " + code);
      }
      if (code == 200) {
        loaded = 0L;
      }
      long length = connection.getContentLength();
      info.setTotalSize(length < 0 ? -1L : loaded + length);
      file.getParentFile().mkdirs();
      if (length > 0 && file.getParentFile().getUsableSpace() < length) {
        throw new DiskFullException(file.getParent());
      }
      if (listener != null) {
        listener.onDownloadUpdated(this);
      }
      InputStream in = connection.getInputStream();
      FileOutputStream out = new FileOutputStream(file, loaded > 0);
      try {
        byte[] buffer = new byte[8192];
        long since = SystemClock.uptimeMillis();
        long sinceLoaded = loaded;
        int n;
        while (!stopRequested && (n = in.read(buffer)) > 0) {
          out.write(buffer, 0, n);
          loaded += n;
          info.setLoadedSize(loaded);
          long now = SystemClock.uptimeMillis();
          if (now - since >= PROGRESS_INTERVAL) {
            speed = (loaded - sinceLoaded) * 1000L / (now - since);
            since = now;
            sinceLoaded = loaded;
            ApiFactory.getDownloadQueue(context).save(this);
            if (listener != null) {
              listener.onDownloadProgress(this);
            }
          }
        }
      } finally {
        out.close();
        in.close();
      }
      info.setLoadedSize(loaded);
      if (info.getTotalSize() < 0) {
        info.setTotalSize(loaded);
      }
      status = stopRequested ? 4 : 2;
      ApiFactory.getDownloadQueue(context).save(this);
      if (listener != null) {
        if (status == 2) {
          listener.onDownloadComplete(this);
        } else {
          listener.onDownloadStopped(this);
        }
      }
    } catch (IOException e) {
      status = 3;
      ApiFactory.getDownloadQueue(context).save(this);
      if (listener != null) {
        listener.onDownloadError(e);
        listener.onDownloadFailed(this);
      }
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public DownloadingEntry getInfo() {
    return info;
  }

  public String getDownloadType() {
    return info.getType();
  }

  public int getStatus() {
    return status;
  }

  /**
   * The part loaded, 0 to 100.
   */
  public long getProgress() {
    return info.getTotalSize() > 0 ? info.getLoadedSize() * 100L / info.getTotalSize() : 0L;
  }

  /**
   * Bytes a second over the last interval.
   */
  public long getSpeed() {
    return status == 1 ? speed : 0L;
  }
}
