package renterix.me.player.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads image resources at 16 bits a pixel, to spare memory for large pictures.
 */
public final class BitmapUtil {

  private BitmapUtil() {
  }

  public static Bitmap readBitmap(Context context, int resId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    return BitmapFactory.decodeResource(context.getResources(), resId, options);
  }
}
