package renterix.me.player.util;

/**
 * Event names reported to the analytics agent.
 */
public final class AnalyticsEvents {
  public static final String EVENT_ID = "photo";
  public static final String EVENT_LABEL = "sort";

  private AnalyticsEvents() {
  }
}
