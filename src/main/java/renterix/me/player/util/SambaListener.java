package renterix.me.player.util;

import java.util.List;
import java.util.Map;

/**
 * Told of the shares of the SMB servers, each a map with the keys of SambaManager: the first list
 * found, then each list found after it.
 */
public interface SambaListener {

    void onListLoaded(List<Map<String, String>> list);

    void onListChanged(List<Map<String, String>> list);
}
