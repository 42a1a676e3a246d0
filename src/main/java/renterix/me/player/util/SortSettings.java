package renterix.me.player.util;

/**
 * SettingsManager under the name SplashActivity uses: getInstance returns the same object as
 * SettingsManager.getInstance, so the sort set here is the one ScreenListView reads.
 */
public final class SortSettings extends SettingsManager {

  SortSettings() {
  }

  public static SortSettings getInstance() {
    return shared();
  }
}
