package renterix.me.player.util;

/**
 * A row of the picture filter: a date, type or device, with its number of pictures.
 */
public final class FilterItem {
  public String name;
  public int total;
  public String uuid;
}
