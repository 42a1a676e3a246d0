package renterix.me.player.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * File names and sizes: kinds of file by extension, the phone's storage roots, the charsets and
 * subtitle colours the settings pick by index.
 */
public final class FileNameUtil {

  /**
   * Server name encodings, in the order of R.array.language_name.
   */
  public static final String[] charsets = {
      "UTF-8", "GBK", "BIG5", "ISO-8859-1", "Shift_JIS", "EUC-KR"
  };

  /**
   * Subtitle charsets, in the order of R.array.subtitle_char.
   */
  public static final String[] SUBTITLE_CHARSETS = {
      "UTF-8", "GBK", "BIG5", "ISO-8859-1", "Shift_JIS", "EUC-KR"
  };

  /**
   * The five subtitle colour swatches, by the index saved as "subtitle.color".
   */
  public static final int[] SUBTITLE_COLORS = {
      Color.WHITE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.RED
  };

  /**
   * The subtitle font families, in the order of R.array.subtitle_fonts (null: the default one).
   */
  public static final String[] SUBTITLE_FONTS = {
      null, "sans-serif", "serif", "monospace"
  };

  private static final Set<String> VIDEO = new HashSet<String>(Arrays.asList(
      "mkv", "mp4", "avi", "mov", "m4v", "ts", "m2ts", "mts", "wmv", "flv", "rm", "rmvb",
      "mpg", "mpeg", "vob", "3gp", "webm", "m3u8"));
  private static final Set<String> AUDIO = new HashSet<String>(Arrays.asList(
      "mp3", "aac", "m4a", "flac", "wav", "ogg", "wma", "ape"));
  private static final Set<String> PICTURE = new HashSet<String>(Arrays.asList(
      "jpg", "jpeg", "png", "gif", "bmp", "webp"));
  private static final Set<String> SUBTITLE = new HashSet<String>(Arrays.asList(
      "srt", "ass", "ssa", "sub", "smi", "vtt", "idx"));
  private static final Set<String> DISC_IMAGE = new HashSet<String>(Arrays.asList(
      "iso", "img", "nrg", "mdf"));

  private FileNameUtil() {
  }

  /**
   * The lower-case extension of a name, path or URL (its query left out); "" when there is none.
   */
  public static String getExtension(String name) {
    if (name == null) {
      return "";
    }
    int query = name.indexOf('?');
    String last = name.substring(name.lastIndexOf('/') + 1, query < 0 ? name.length() : query);
    int dot = last.lastIndexOf('.');
    return dot < 0 ? "" : last.substring(dot + 1).toLowerCase(Locale.ROOT);
  }

  public static boolean isVideo(String name) {
    return VIDEO.contains(getExtension(name));
  }

  public static boolean isPicture(String name) {
    return PICTURE.contains(getExtension(name));
  }

  public static boolean isVideoFile(String name) {
    return isVideo(name);
  }

  public static boolean isAudio(String name) {
    return AUDIO.contains(getExtension(name));
  }

  public static boolean isSubtitle(String name) {
    return SUBTITLE.contains(getExtension(name));
  }

  /**
   * A disc image file (iso, img, nrg, mdf).
   */
  public static boolean isDiscImage(String name) {
    return DISC_IMAGE.contains(getExtension(name));
  }

  public static boolean isMp4(String name) {
    return "mp4".equals(getExtension(name));
  }

  public static boolean isM3u8(String name) {
    return "m3u8".equals(getExtension(name));
  }

  /**
   * Bytes as "512 B", "1.5 KB", "2.0 MB" or "1.2 GB".
   */
  public static String formatSize(long bytes) {
    if (bytes < 1024) {
      return bytes + " B";
    }
    String[] units = {"KB", "MB", "GB", "TB"};
    double value = bytes / 1024.0;
    int unit = 0;
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit]);
  }

  /**
   * The time the rest of a download takes at this speed (bytes a second), as TimeFormat writes
   * durations; "--:--" while the speed is 0.
   */
  public static String formatRemainingTime(long total, long loaded, long speed) {
    if (speed <= 0) {
      return "--:--";
    }
    return TimeFormat.formatDuration(Math.max(0, total - loaded) * 1000L / speed);
  }

  public static boolean isExternalStorageAvailable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static String getExternalStoragePath() {
    return Environment.getExternalStorageDirectory().getPath();
  }

  /**
   * The roots of the mounted storage volumes other than the primary external storage (the app's
   * files folders cut back to their volume).
   */
  public static List<String> getStoragePaths(Context context) {
    List<String> paths = new ArrayList<String>();
    String primary = getExternalStoragePath();
    for (File dir : context.getExternalFilesDirs(null)) {
      if (dir == null) {
        continue;
      }
      String path = dir.getPath();
      int cut = path.indexOf("/Android/data/");
      String root = cut < 0 ? path : path.substring(0, cut);
      if (!root.equals(primary) && !paths.contains(root)) {
        paths.add(root);
      }
    }
    return paths;
  }
}
