package renterix.me.player.api.controller;

/**
 * Operations a player control bar calls on the video player: start, pause, stop and seek;
 * duration, position and buffer queries; hide-timer handling; and display, play-mode, conversion
 * and cast-state queries.
 */
public interface PlaybackController {

    public long getDuration();

    public long getCurrentPosition();

    public boolean isPlaying();

    public void start();

    public void pause();

    public void stop();

    public void resetHideTimer();

    public void release();

    public int getBufferPercentage();

    public boolean canSeek();

    public void seekTo(long position);

    public void setConvertPrepareSeek(int precent);

    public void hideController();

    public void scheduleHide();

    public int getDisplayMode();

    public boolean isConvertMode();

    public int getPlayMode();

    public boolean isAirPlay();
}
