/*
 * Builds a new ScanFilePathDaoImpl as the PathStore on each call, bound to the given context;
 * nothing is cached.
 */
package renterix.me.player.util;

import android.content.Context;

import renterix.me.player.dao.impl.ScanFilePathDaoImpl;
import renterix.me.player.db.dao.PathStore;

/**
 * The stores of the phone's media.
 */
public final class MediaManager {
  private MediaManager() {
  }

  public static PathStore getPathStore(Context context) {
    return new ScanFilePathDaoImpl(context);
  }
}
