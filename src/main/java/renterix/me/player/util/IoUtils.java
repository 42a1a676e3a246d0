/*
 * Small file helpers that resolve names against the external storage root, copy streams and close
 * streams without throwing.
 */
package renterix.me.player.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils {

  public static File getExternalFile(String filename) {
    File root = Environment.getExternalStorageDirectory();
    return new File(root, filename);
  }

  public static void copyStream(InputStream is, OutputStream os) throws IOException {
    final int buffer_size = 4096;
    byte[] bytes = new byte[buffer_size];
    // Copies in 4 KB chunks until read returns -1; neither stream is flushed or closed here.
    for (;;) {
      int count = is.read(bytes);
      if (count == -1) {
        break;
      }
      os.write(bytes, 0, count);
    }
  }

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Logger.error("IOUtilities", "not close stream" + ioe.getMessage());
    }
  }
}
