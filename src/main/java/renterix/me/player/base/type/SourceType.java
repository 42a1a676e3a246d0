package renterix.me.player.base.type;

/**
 * Where a media item comes from: the phone, the connected server, or a remote source.
 */
public final class SourceType {
  public static final int LOCAL = 0;
  public static final int SERVER = 1;
  public static final int REMOTE = 2;

  private SourceType() {
  }
}
