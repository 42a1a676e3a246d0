package renterix.me.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-size images on disk, one file per image path under renterix_me_pad/hd_cache.
 */
public final class HdImageCache {
  private static final String DIR = "/hd_cache";
  private static final HdImageCache INSTANCE = new HdImageCache();

  private HdImageCache() {
  }

  public static HdImageCache getInstance() {
    return INSTANCE;
  }

  /**
   * The file of the image of this path, whether or not it exists.
   */
  public File getFile(String filePath) {
    return BitmapCache.getCacheFile(DIR, HashUtils.hash(filePath));
  }

  /**
   * Writes the bitmap as JPEG at quality 90, replacing an earlier file.
   */
  public void put(String filePath, Bitmap bitmap) {
    try {
      BitmapCache.getOrCreateDir(DIR, true);
    } catch (IOException e) {
      Logger.warn("HdImageCache", "no cache dir " + e);
      return;
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(getFile(filePath));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (FileNotFoundException e) {
      Logger.warn("HdImageCache", "not saved " + e);
    } finally {
      IoUtils.closeQuietly(out);
    }
  }

  /**
   * The stored image of this path, or null when there is none.
   */
  public Bitmap loadBitmap(String filePath, Context context) {
    return decodeFile(getFile(filePath), null);
  }

  /**
   * BitmapFactory.decodeFile through a stream closed here: decodeFile closes its own stream through
   * libcore, which fails on a JVM that does not open java.io (Robolectric's native graphics).
   * Null when the file is missing or cannot be decoded.
   */
  public static Bitmap decodeFile(File file, BitmapFactory.Options options) {
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      return BitmapFactory.decodeStream(in, null, options);
    } catch (FileNotFoundException e) {
      return null;
    } finally {
      IoUtils.closeQuietly(in);
    }
  }
}
