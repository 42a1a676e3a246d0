/*
 * Callback that receives a RefreshEvent when a result is delivered.
 */
package renterix.me.player.util;

public interface ResultListener {
  void onResult(RefreshEvent event);
}
