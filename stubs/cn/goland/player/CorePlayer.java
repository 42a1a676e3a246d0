// Stand-in for the maker's native player library class cn.goland.player.CorePlayer (not served).
// For now only the log-folder setting used by SelvevelApplication.onCreate; later issues add the
// members the player code calls.
package cn.goland.player;

public class CorePlayer {

    private static volatile String logFolder;

    /** Remembers the folder the native player would write its log into. */
    public static void ntSetLogFolder(String folder) {
        logFolder = folder;
    }

}
