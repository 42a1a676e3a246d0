package renterix.me.player.api.controller;

/**
 * The audio and subtitle streams of the video that plays, for the track and subtitle pickers.
 */
public interface AudioTrackController {

    public int getAudioStreamCount();

    /** The audio stream that plays, -1 when there is none. */
    public int getAudioStream();

    public void setAudioStream(int streamNumber);

    public String getAudioStreamName(int streamNumber);

    public int getSubtitleCount();

    public int getSubtitle(int subtitleNumber);

    public void setSubtitle(int streamNumber);

    public String getExtSubtitlePath(int subtitleNum);

    public String getSubtitleName(int subtitleNum);

    public boolean setSubFilePath(String subPath);

    /** The decoder mode; in mode 3 (the converter) the pickers offer no external subtitle file. */
    public int getPlayMode();
}
