/*
 * Keeps one file's saved playback state as an immutable record. Every field is final and set once
 * in the constructor, and the getters only read it back, so changing a value means building a new
 * Track.
 */
package renterix.me.player.model;

/**
 * What the player remembers of one file (table track): its audio track, its subtitle choice and
 * delay, and where it stopped.
 */
public final class Track {
  private final int id;
  private final int type;
  private final String playPath;
  private final String extSubPath;
  private final String subName;
  private final String audioName;
  private final boolean display;
  private final long lastTime;
  private final float subtitleSys;

  /**
   * Stores each argument as given, with no checks, so null paths or names reach the getters
   * unchanged.
   */
  public Track(int id, int type, String playPath, String extSubPath, String subName,
               String audioName, boolean display, long lastTime, float subtitleSys) {
    this.id = id;
    this.type = type;
    this.playPath = playPath;
    this.extSubPath = extSubPath;
    this.subName = subName;
    this.audioName = audioName;
    this.display = display;
    this.lastTime = lastTime;
    this.subtitleSys = subtitleSys;
  }

  public int getType() {
    return type;
  }

  public String getPlayPath() {
    return playPath;
  }

  public String getExtSubPath() {
    return extSubPath;
  }

  public String getSubName() {
    return subName;
  }

  public String getAudioName() {
    return audioName;
  }

  public boolean isDisplay() {
    return display;
  }

  public long getLastTime() {
    return lastTime;
  }

  public float getSubtitleSys() {
    return subtitleSys;
  }
}
