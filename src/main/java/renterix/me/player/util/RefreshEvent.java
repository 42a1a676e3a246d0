package renterix.me.player.util;

/**
 * An app event: an action string that listeners match exactly, and its data.
 */
public final class RefreshEvent {
  private final String action;
  private final Object data;

  public RefreshEvent(String action, Object data) {
    this.action = action;
    this.data = data;
  }

  public String getAction() {
    return action;
  }

  public Object getData() {
    return data;
  }
}
