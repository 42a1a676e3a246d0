package renterix.me.player.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Time text for the player and lists, and the checks on typed addresses and names.
 */
public final class TimeFormat {
  private static final Pattern IPV4 = Pattern.compile(
      "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
  private static final Pattern ILLEGAL = Pattern.compile("[\\\\/:*?\"<>|]");

  private TimeFormat() {
  }

  /**
   * True for a dotted IPv4 address.
   */
  public static boolean isValidAddress(String ip) {
    return ip != null && IPV4.matcher(ip).matches();
  }

  /**
   * True when the name holds a character that a file or server name may not hold.
   */
  public static boolean containsIllegal(String name) {
    return name != null && ILLEGAL.matcher(name).find();
  }

  /**
   * Milliseconds as H:MM:SS, or MM:SS under an hour.
   */
  public static String format(long millis) {
    return format(millis, "%02d:%02d");
  }

  /**
   * Milliseconds as H:MM:SS, or M:SS under an hour.
   */
  public static String formatDuration(long millis) {
    return format(millis, "%d:%02d");
  }

  private static String format(long millis, String underAnHour) {
    long seconds = Math.max(0, millis) / 1000;
    long h = seconds / 3600;
    long m = seconds / 60 % 60;
    long s = seconds % 60;
    if (h > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
    }
    return String.format(Locale.US, underAnHour, m, s);
  }
}
