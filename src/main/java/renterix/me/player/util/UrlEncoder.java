package renterix.me.player.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLEncoder.encode without the checked exception.
 */
public final class UrlEncoder {

  private UrlEncoder() {
  }

  public static String encode(String text, String charset) {
    try {
      return URLEncoder.encode(text, charset);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
