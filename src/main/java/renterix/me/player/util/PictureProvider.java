package renterix.me.player.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a phone picture to another app as a content URI, read only, since the target SDK refuses
 * file URIs in intents.
 */
public final class PictureProvider extends ContentProvider {
  static final String AUTHORITY = "renterix.me.player.pictures";

  public static Uri getUri(File file) {
    return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getAbsolutePath()).build();
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    String extension = FileNameUtil.getExtension(uri.getPath());
    // A server picture's copy in HdImageCache has no extension and is JPEG.
    return "image/" + (extension.isEmpty() ? "jpeg" : extension);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
