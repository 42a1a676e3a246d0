/*
 * Gives indexed access to a Bundle's entries by copying its key set into a list once, at
 * construction, so keys added later are not seen.
 */
package renterix.me.player.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BundleIndex {
  /** bundle key list */
  private List<String> keys;
  /** bundle value list */
  private Bundle extras;

  public BundleIndex(final Bundle extras) {
    this.extras = extras;
    this.keys = new ArrayList<String>(extras.keySet());
  }

  public String getKey(final int position) {
    if (position >= 0 && position < keys.size()) {
      return keys.get(position);
    } else {
      return "";
    }
  }

  public String getValue(final int position) {
    // position must lie in 0 to getCount() - 1, and a value that is not a string comes back as
    // null.
    final String key = keys.get(position);
    return extras.getString(key);
  }

  public int getCount() {
    return keys.size();
  }

}
