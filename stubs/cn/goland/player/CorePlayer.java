// Stand-in for the maker's native player library class cn.goland.player.CorePlayer (not served):
// the native core with its log settings, its hardware-decoder level and its converter (decoder
// mode 3, which feeds another player). Like AbsMediaPlayer it decodes nothing: the converter reads
// the source it was given as AbsMediaPlayer reads a source; the times and sizes it is told go nowhere.
// The hardware-decoder level is the system property coreplayer.hwcodec.level (default 0: this
// machine has no hardware decoder).
package cn.goland.player;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;

public class CorePlayer extends AbsMediaPlayer {

    private static CorePlayer instance;

    /** The folder the native player would write its log into: it writes none. */
    public static void ntSetLogFolder(String folder) {
    }

    public static void ntLogOutPut(String message) {
    }

    public static int ntGetHwCodecLevel() {
        return Integer.getInteger("coreplayer.hwcodec.level", 0);
    }

    public static synchronized CorePlayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new CorePlayer();
        }
        return instance;
    }

    /** Starts converting the source: it is read as a player reads it, then started (the start listener hears it). */
    public void initConvert(String url) {
        try {
            setDataSource(null, Uri.parse(url), 0);
        } catch (IOException e) {
            return;
        }
        setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(AbsMediaPlayer mp) {
                mp.start();
            }
        });
        prepareAsync();
    }

    public void releaseConvert() {
        reset();
    }

    public void extPlayerTellVideoSize(int width, int height) {
    }

    public void extPlayerSyncTime(int time) {
    }

    public void extPlayerPrepareSeek(int percent) {
    }
}
