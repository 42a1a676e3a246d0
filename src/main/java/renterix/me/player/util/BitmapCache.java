/*
 * Stores and removes cached images in folders under renterix_me_pad on external storage.
 * saveBitmap asks getSubdir for the folder that matches an item's source type and creates it if
 * needed, adding a .nomedia marker. It then writes the bitmap as a JPEG named by the item's
 * encoded local path. The other helpers build paths the same way, appending a mark that starts
 * with "/" to the base name, and clear or delete files there.
 */
package renterix.me.player.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import renterix.me.player.model.CacheItem;

public abstract class BitmapCache {

  /**
   * The mark is appended without a separator. getSubdir values start with "/", so "/poster_cache"
   * becomes renterix_me_pad/poster_cache under external storage.
   */
  public static File getPadDir(String mark) {
    StringBuilder builder = new StringBuilder("renterix_me_pad");
    if (mark != null) {
      builder.append(mark);
    }
    return IoUtils.getExternalFile(builder.toString());
  }   

  public static File getOrCreateDir(String mark, boolean hideFromScanner) throws IOException {
    File root = getPadDir(mark);
    // The .nomedia marker is written only when the folder is first created, so a folder made
    // earlier with hideFromScanner false never gets one.
    if (!root.exists()) {
      root.mkdirs();
      if (hideFromScanner) {
        // Avoid the media scan
        final String noMediaFile = ".nomedia";
        new File(root, noMediaFile).createNewFile();
      }
    }
    return root;
  }   

  public static Bitmap saveBitmap(CacheItem item, Bitmap bitmap) {
    final File root;
    try {
      String subdir = getSubdir(item);
      // Items whose source type has no image folder are not saved, and the caller gets null.
      if (subdir == null) {
        return null;
      }

      root = getOrCreateDir(subdir, true);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    // The file name comes from getEncodedLocalPath, which for a VideoItem is a hash of its local
    // path.
    File path = new File(root, item.getEncodedLocalPath());
    FileOutputStream fos = null;
    Bitmap result = null;
    try {
      fos = new FileOutputStream(path);
      // Quality is 80 of 100. Once the file stream has opened, the same bitmap object is handed
      // back to the caller.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      result = bitmap;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      result = null;
    } finally {
      IoUtils.closeQuietly(fos);
    }

    return result;
  }   

  /**
   * The key is appended directly after "renterix_me_pad", so it needs a leading "/". For example,
   * "/poster_cache" with "abc" gives renterix_me_pad/poster_cache/abc.
   */
  public static File getCacheFile(String key, String value) {
    StringBuilder builder = new StringBuilder(32);
    builder.append("renterix_me_pad").append(key).append("/").append(value);
    return IoUtils.getExternalFile(builder.toString());
  }

  public static void clearDir(String mark) {
    File root = getPadDir(mark);
    // Only the folder's direct entries are deleted, and File.delete fails on a subdirectory that
    // still holds files, leaving it in place.
    if (root.exists() && root.isDirectory()) {
      File[] files = root.listFiles();
      for (File file : files) {
        file.delete();
      }
    }
  }

  public static void deleteCacheFile(String dir, String filename) {
    File root = getPadDir(dir);
    File path = new File(root, filename);
    if (path.exists()) {
      path.delete();
    }
  }

  /**
   * Maps the media category name to the proper subdirectory for cached image
   * posters.
   */
  public static String getSubdir(CacheItem item) {
    // Each constant is compared first, so a null source type falls through to the final null.
    String category = item.getSourceType();
    if ("local_video".equals(category)) {
      return "/thumbnail_cache";
    }
    if ("poster".equals(category) || "selvevel_video".equals(category) ||
        "selvevel_playlist".equals(category) ||
        "selvevel.actor.poster".equals(category)) {
      return "/poster_cache";
    } else if ("server_pic".equals(category)) {
      return "/pic_cache";
    } else if ("screenshot".equals(category)) {
      return "/screenshot";
    } else {
      return null;
    }
  }

}
