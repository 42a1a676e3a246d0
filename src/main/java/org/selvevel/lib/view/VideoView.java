/*
 * A SurfaceView that plays a URI through an AbsMediaPlayer it creates itself. setVideoPath or
 * setErrorVideoPath store the URI and decoder flags and call openVideo. SurfaceCallback supplies
 * the surface holder and also calls openVideo, so playback opens on whichever of the two arrives
 * last. openVideo builds a fresh player, registers the fixed forwarder objects and starts async
 * preparation, while release tears the player down. The int playerState gates the playback calls,
 * and the view's size follows the video dimensions through onMeasure and setAspectRatio.
 */
package org.selvevel.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.goland.player.AbsMediaPlayer;
import cn.goland.player.AbsMediaPlayer.OnBufferingUpdateListener;
import cn.goland.player.AbsMediaPlayer.OnCompletionListener;
import cn.goland.player.AbsMediaPlayer.OnErrorListener;
import cn.goland.player.AbsMediaPlayer.OnInfoListener;
import cn.goland.player.AbsMediaPlayer.OnOmxlistener;
import cn.goland.player.AbsMediaPlayer.OnPreparedListener;
import cn.goland.player.AbsMediaPlayer.OnScreenShotListener;
import cn.goland.player.AbsMediaPlayer.OnUpdateSubtitlelistener;
import cn.goland.player.AbsMediaPlayer.OnVideoPauseListener;
import cn.goland.player.AbsMediaPlayer.OnVideoResumeListener;
import cn.goland.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import cn.goland.player.AbsMediaPlayer.OnVideoStartListener;
import cn.goland.player.AbsMediaPlayer.OnVideoStopListener;
import cn.goland.player.AirPlayServer;
import cn.goland.player.CorePlayer;

import java.io.IOException;

import renterix.me.player.util.FileNameUtil;
import org.selvevel.util.VmsLog;

public class VideoView extends SurfaceView {
    /**
     * Sentinel for decodeMode before any source has chosen a mode. DECODE_HW and DECODE_SW are the
     * values setVideoPath assigns and hands to setDecodeMode.
     */
    private static final int UNDEFINE = -1;
    private static final int DECODE_HW = 1;
    private static final int DECODE_SW = 2;
    /**
     * Fixed display ratios used by aspect modes 2 and 3 of setAspectRatio.
     */
    private static final double rate169 = 16.0 / 9.0;
    private static final double rate43 = 4.0 / 3.0;
    private String gpuMode;
    private String ftpCharset;
    private String charset;
    /**
     * Video size in pixels, 0 until set. onMeasure uses it as the preferred size and
     * setAspectRatio as the target ratio.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Set by SurfaceCallback when the surface is created and cleared when it is destroyed.
     * openVideo does nothing while it is null.
     */
    SurfaceHolder surfaceHolder;
    private AbsMediaPlayer mediaPlayer;
    private Context context;
    private Activity activity;
    /**
     * Position stored by setSource; SurfaceCallback reopens from here when a new surface is
     * created.
     */
    long startPosition;
    Uri videoUri;
    private long positionOffset;
    int aspectMode = 0;
    private float subtitleDelay = 0;
    /**
     * Player state: 0 after init or release, 1 once prepareAsync has been called, -1 after a
     * failed open, 2 after start. The playback calls treat 0, 1 and -1 as not ready.
     */
    int playerState = 0;
    /**
     * Decoder flags passed to the player factory and to setOMXCodec. setDecodeMode sets them, and
     * VideoOmxListener overwrites them when the player reports its codec.
     */
    boolean omxCodec = true;
    boolean useDefault = false;
    AbsMediaPlayer.OnVideoStartListener startListener = null;
    AbsMediaPlayer.OnVideoSizeChangedListener videoSizeListener = null;
    AbsMediaPlayer.OnCompletionListener completionListener = null;
    AbsMediaPlayer.OnVideoStopListener stopListener = null;
    AbsMediaPlayer.OnVideoPauseListener pauseListener = null;
    AbsMediaPlayer.OnVideoResumeListener resumeListener = null;
    AbsMediaPlayer.OnScreenShotListener screenShotListener;
    private PlayListener playListener;
    AbsMediaPlayer.OnOmxlistener omxListener;
    AbsMediaPlayer.OnBufferingUpdateListener bufferingListener = null;
    AbsMediaPlayer.OnPreparedListener preparedListener = null;
    AbsMediaPlayer.OnErrorListener errorListener = null;
    AbsMediaPlayer.OnUpdateSubtitlelistener subtitleUpdateListener;
    AbsMediaPlayer.OnInfoListener infoListener;
    AirPlayStartListener airPlayStartListener;
    SurfaceListener surfaceListener;
    /**
     * Cached on the first setAspectRatio call from the view's bottom and right edges, and reused
     * afterwards.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Never reset by setVideoPath, so the mode chosen for the first source carries over to later
     * ones.
     */
    private int decodeMode = UNDEFINE;
    /**
     * openVideo runs only while this is false; both path setters set it back to false.
     */
    private boolean sourceLoaded = false;
    /**
     * Built once per view and registered on every player openVideo creates. Because of this, the
     * public setters below only store listeners in fields and need no live player.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private AbsMediaPlayer.OnVideoSizeChangedListener videoSizeForwarder = new VideoSizeForwarder(this);
    private AbsMediaPlayer.OnCompletionListener completionForwarder = new CompletionForwarder(this);
    private AbsMediaPlayer.OnVideoStopListener stopForwarder = new StopForwarder(this);
    private AbsMediaPlayer.OnVideoStartListener startForwarder = new StartForwarder(this);
    private AbsMediaPlayer.OnPreparedListener preparedForwarder = new PreparedForwarder(this);
    private AbsMediaPlayer.OnVideoResumeListener resumeForwarder = new ResumeForwarder(this);
    private AbsMediaPlayer.OnScreenShotListener screenShotForwarder = new ScreenShotForwarder(this);
    private AbsMediaPlayer.OnVideoPauseListener pauseForwarder = new PauseForwarder(this);
    private AbsMediaPlayer.OnUpdateSubtitlelistener subtitleForwarder = new SubtitleUpdateForwarder(this);
    private AbsMediaPlayer.OnErrorListener errorForwarder = new ErrorForwarder(this);
    private AbsMediaPlayer.OnInfoListener infoForwarder = new InfoForwarder(this);
    private AbsMediaPlayer.OnOmxlistener omxForwarder = new VideoOmxListener(this);
    private AbsMediaPlayer.OnBufferingUpdateListener bufferingForwarder = new BufferingForwarder(this);
    /**
     * When true, SurfaceCallback neither opens a video nor notifies surfaceListener, and
     * setAudioStream falls back to AirPlayServer.
     */
    boolean isAirPlay = false;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the video size as the default size. An UNSPECIFIED spec therefore yields the
        // video's own pixels (0 before any size is known), while EXACTLY or AT_MOST specs take the
        // spec's size.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        VmsLog.info("VideoView---width" + width + "height" + height);
        setMeasuredDimension(width, height);
    }

    /**
     * Shared by all three constructors. It registers the surface callback, which drives openVideo,
     * resets the state to 0 and takes focus.
     */
    private void init(Context context) {
        this.context = context;
        this.videoWidth = 0;
        this.videoHeight = 0;
        getHolder().addCallback(this.surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.playerState = 0;
        requestFocus();
        // The volume keys change media volume while this
        // activity is in front.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Resets the per-source offset and subtitle delay before opening. If the surface is not ready
     * yet, openVideo returns early and SurfaceCallback opens later from startPosition.
     */
    private void setSource(Activity activity, Uri videoUri, Long videoPostion) {
        this.activity = activity;
        this.videoUri = videoUri;
        this.startPosition = videoPostion;
        this.positionOffset = 0L;
        this.subtitleDelay = 0;
        openVideo(videoPostion);
        requestLayout();
        invalidate();
    }

    // Local mp4 and m3u8 sources are played with hardware decoding unless a mode was already chosen
public void setVideoPath(Activity activity, String videoPath, long position,String gpuMode,String ftpCharset, String charset, boolean defaultCodec) {
    sourceLoaded=false;
        this.gpuMode = gpuMode;
        this.ftpCharset = ftpCharset;
        this.charset = charset;
        VmsLog.info("VideoView---currentDecode" + decodeMode);
        if (decodeMode == UNDEFINE && FileNameUtil.isMp4(videoPath) && !videoPath.startsWith("ftp://") && !videoPath.startsWith("smb://")) {
            VmsLog.info("VideoView---HW mp4");
            setDecodeMode(DECODE_HW);
        } else if (decodeMode == UNDEFINE && FileNameUtil.isM3u8(videoPath) && CorePlayer.ntGetHwCodecLevel() < 2) {
            setDecodeMode(DECODE_HW);
            VmsLog.info("VideoView---HW m3u8");
        } else {
            // Otherwise an unset mode becomes software (2: omxCodec true, useDefault false). A
            // stored hardware mode is switched to software when defaultCodec is true, and any
            // other stored mode is reapplied unchanged.
            if (decodeMode == UNDEFINE) {
                decodeMode = DECODE_SW;
            } else if (decodeMode == DECODE_HW && defaultCodec) {
                decodeMode = DECODE_SW;
            }
            setDecodeMode(decodeMode);
        }
        setSource(activity, Uri.parse(videoPath),Long.valueOf(position));
    }

    /**
     * Reopens a source without revisiting the decoder choice. decodeMode, both charsets and the
     * current useDefault and omxCodec flags stay as earlier calls left them; only gpuMode is
     * replaced.
     */
    public void setErrorVideoPath(Activity activity, String videoPath, long position, int currentDecode,String gpuMode) {
        sourceLoaded = false;
        this.gpuMode = gpuMode;
        setSource(activity, Uri.parse(videoPath), Long.valueOf(position));
    }

    /**
     * Called from setSource and from SurfaceCallback.surfaceCreated. It needs both a URI and a
     * surface, so whichever of the two calls comes first returns without doing anything.
     */
    void openVideo(long videoPostion) {
        if ((this.videoUri != null) && (this.surfaceHolder != null) && (!this.sourceLoaded)) {
            VmsLog.info("VideoView---" + this.videoUri + "mUrimSurfaceHolder" + this.surfaceHolder + "start" + videoPostion);
            VmsLog.info("VideoView---openVideoPlay");
            if ((this.videoUri != null) && (this.surfaceHolder != null) && (!this.sourceLoaded)) {
                // Broadcasts a pause command to the music service before playback begins.
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                this.context.sendBroadcast(i);
                // Drops any previous player so that only one instance is alive; this also leaves
                // mediaPlayer null if the factory below throws.
                release();
                try {
                    // useDefault selects the player the factory returns. Every listener is
                    // registered before setDataSource and prepareAsync, so even the earliest
                    // player events reach the forwarders.
                    this.mediaPlayer = AbsMediaPlayer.getMediaPlayer(this.useDefault, this.activity);
                    this.mediaPlayer.setOnPreparedListener(this.preparedForwarder);
                    this.mediaPlayer.setOnErrorListener(this.errorForwarder);
                    this.mediaPlayer.setOnInfoListener(this.infoForwarder);
                    this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingForwarder);
                    this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeForwarder);
                    this.mediaPlayer.setOnCompletionListener(this.completionForwarder);
                    this.mediaPlayer.setOmxListener(this.omxForwarder);
                    this.mediaPlayer.setOnStartListener(this.startForwarder);
                    this.mediaPlayer.setOnStopListener(this.stopForwarder);
                    this.mediaPlayer.setOnResumeListener(this.resumeForwarder);
                    this.mediaPlayer.setOnPauseListener(this.pauseForwarder);
                    this.mediaPlayer.setOnUpdateSubtitleListener(this.subtitleForwarder);
                    this.mediaPlayer.setScreenShotListener(this.screenShotForwarder);
                    this.mediaPlayer.setOMXCodec(this.omxCodec);
                    this.mediaPlayer.setFtpChar(this.ftpCharset);
                    this.mediaPlayer.setGPU(this.gpuMode);
                    this.mediaPlayer.setChar(this.charset);
                    this.mediaPlayer.setDataSource(this.context, this.videoUri, videoPostion);
                    // Audio sources get no display; SurfaceCallback clears their surface to
                    // transparent instead.
                    if (!FileNameUtil.isAudio(this.videoUri.toString())) {
                        this.mediaPlayer.setDisplay(this.surfaceHolder);
                    }
                    this.mediaPlayer.setScreenOnWhilePlaying(true);
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mediaPlayer.prepareAsync();
                    // State 1 marks preparation in progress, and start, seekTo, isPlaying and
                    // getBufferPercentage ignore the player until the state moves on.
                    this.playerState = 1;
                    // When useDefault is false, the player also receives replay() straight after
                    // prepareAsync.
                    if ((!this.useDefault) && (this.mediaPlayer != null)) {
                        this.mediaPlayer.replay();
                    }
                    VmsLog.info("VideoView---mCurrentState" + this.playerState);
                    VmsLog.info("VideoView---useDefault " + this.useDefault + " omxCodec " + this.omxCodec);
                } catch (IOException ex) {
                    Log.w("VideoView", "Unable to open content: " + this.videoUri, ex);
                    this.playerState = -1;
                    if (this.errorListener != null) {
                        this.errorListener.onError(this.mediaPlayer, 1, 0, 0);
                    }
                } catch (IllegalArgumentException ex) {
                    Log.w("VideoView", "Unable to open content: " + this.videoUri, ex);
                    this.playerState = -1;
                    if (this.errorListener != null) {
                        this.errorListener.onError(this.mediaPlayer, 1, 0, 0);
                    }
                } catch (IllegalStateException ex) {
                    Log.w("VideoView", "Unable to open content: " + this.videoUri, ex);
                    this.playerState = -1;
                    if (this.errorListener != null) {
                        this.errorListener.onError(this.mediaPlayer, 1, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Resets the player, releases it, nulls the field and returns the state to 0. With no player,
     * the call does nothing, so repeated calls from setSource paths and surfaceDestroyed are
     * harmless.
     */
    final void release() {
        if (this.mediaPlayer != null) {
            VmsLog.info("VideoView---release");
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.playerState = 0;
        }
    }

    public final void start() {
        // Starts only from a state outside 0, 1 and -1, with a player that is not already playing,
        // and then records state 2. In every other case it only logs the state.
        if ((this.playerState != 1) && (this.playerState != -1) && (this.playerState != 0) && (this.mediaPlayer != null) && (!isPlaying())) {
            this.mediaPlayer.start();
            this.playerState = 2;
            if (this.playListener != null) {
                PlayListener listener = this.playListener;
            }
        }
        VmsLog.info("VideoView---mCurrentState_start" + this.playerState);
    }

    public final boolean isPlaying() {
        // Returns false without asking the player in states 0, 1 and -1.
        return (this.mediaPlayer != null) && (this.playerState != 1) && (this.playerState != -1) && (this.playerState != 0) ? this.mediaPlayer.isPlaying() : false;
    }

    public final void seekTo(long msec) {
        if ((this.mediaPlayer != null) && (this.playerState != 1) && (this.playerState != -1) && (this.playerState != 0)) {
            this.mediaPlayer.seekTo(msec);
        }
    }

    public final int getBufferPercentage() {
        // Reports 0 unless a player exists and is in a ready state.
        return (this.mediaPlayer != null) && (this.playerState != 1) && (this.playerState != -1) && (this.playerState != 0) ? this.mediaPlayer.getPercentage() : 0;
    }

    public final void setAspectRatio(int currentSize) {
        int width, height;
        VmsLog.info("currentSize" + currentSize);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The first call captures the view's bottom and right edges as the screen size. Later
        // calls reuse those values even after this method has resized the view.
        if ((this.screenHeight == 0) || (this.screenWidth == 0)) {
            this.screenHeight = getBottom();
            this.screenWidth = getRight();
            height = this.screenHeight;
            width = this.screenWidth;
        } else {
            VmsLog.info("screenSizeHeight" + this.screenHeight + "screenSizeWidth" + this.screenWidth);
            height = this.screenHeight;
            width = this.screenWidth;
        }
        double mar = (double) width / height;
        double tar = (double) this.videoWidth / this.videoHeight;
        // aspectMode records the mode even when it matches none of the four branches; in that case
        // the cached screen size is applied unchanged.
        this.aspectMode = currentSize;
        // Mode 1 uses the raw video size, and mode 0 fits the video's own ratio inside the screen
        // while keeping the limiting side. Example: on a 1920x1080 screen (ratio 1.78), a 1920x800
        // video (ratio 2.4) in mode 0 has 1.78 < 2.4, so height becomes (int)(1920 / 2.4) = 800
        // and width stays 1920.
        if (currentSize == 1) {
            width = this.videoWidth;
            height = this.videoHeight;
        } else if (currentSize == 0) {
            if (mar < tar) {
                height = (int) (width / tar);
            } else {
                width = (int) (height * tar);
            }
        } else if (currentSize == 2) {
            if (mar < rate169) {
                height = (int) (width / rate169);
            } else {
                width = (int) (height * rate169);
            }
        } else if (currentSize == 3) {
            // Example, mode 3 on a 1920x1080 screen: 1.78 is not below 1.33, so width becomes
            // (int)(1080 * 4 / 3) = 1440 and height stays 1080.
            if (mar < rate43) {
                height = (int) (width / rate43);
            } else {
                width = (int) (height * rate43);
            }
        }
        Log.i("VideoView", "mVideoWidth" + this.videoWidth + "mVideoHeight" + this.videoHeight);
        // The surface buffer stays at the video's pixel size whatever the mode; only the view's
        // layout size changes.
        if (this.surfaceHolder != null) {
            this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
        invalidate();
        Log.i("VideoView", "dw" + width + "dh" + height);
    }

    /**
     * Each listener setter only stores its listener in a field. The player is registered with the
     * fixed forwarders built with this view, so these setters work before or after a source is
     * opened.
     */
    public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setOnErrorListener(AbsMediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public void setOnStartListener(AbsMediaPlayer.OnVideoStartListener l) {
        this.startListener = l;
    }

    public void setOnCompletionListener(AbsMediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setOnVideoSizeChangedListener(AbsMediaPlayer.OnVideoSizeChangedListener l) {
        this.videoSizeListener = l;
    }

    public void setOnStopListener(AbsMediaPlayer.OnVideoStopListener l) {
        this.stopListener = l;
    }

    public void setOnResumeListener(AbsMediaPlayer.OnVideoResumeListener l) {
        this.resumeListener = l;
    }

    public void setOnPauseListener(AbsMediaPlayer.OnVideoPauseListener l) {
        this.pauseListener = l;
    }

    public void setOnUpdateSubtitleListener(AbsMediaPlayer.OnUpdateSubtitlelistener l) {
        this.subtitleUpdateListener = l;
    }

    public void setOnSurfaceListener(SurfaceListener l) {
        this.surfaceListener = l;
    }

    public void setOnOmxListener(AbsMediaPlayer.OnOmxlistener l) {
        this.omxListener = l;
    }

    public void setBufferingUpdateListener(AbsMediaPlayer.OnBufferingUpdateListener l) {
        this.bufferingListener = l;
    }

    public void setInfoListener(AbsMediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    public void setOnScreenShotListener(AbsMediaPlayer.OnScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    public void setScreenSize(int currentSize) {
        // Only records the mode; nothing is resized until setAspectRatio runs.
        this.aspectMode = currentSize;
    }

    public void setAudioStream(int audioStream) {
        // With no player, the selection goes to the AirPlay server when AirPlay is on; otherwise
        // the call is dropped.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setAudioStream(audioStream);
        } else if (this.isAirPlay) {
            AirPlayServer.setAudioStream(audioStream);
        }
    }

    public void setSubtitle(int subtitles) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSubtitle(subtitles);
        }
    }

    public void setSubTitleDelay(float subtitleDelay) {
        // The delay is stored only when a player exists, and setSource resets it to 0 for each new
        // source.
        if (this.mediaPlayer != null) {
            this.subtitleDelay = subtitleDelay;
            this.mediaPlayer.setSubTitleDelay(subtitleDelay);
        }
    }

    public void setSubtitleVisible(boolean visible) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSubtitleVisible(visible);
        }
    }

    public void setSubPath(String subPath) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSubPath(subPath);
        }
    }

    public void setSubFilePath(String subPath, String ip, int port, String Thumb) {
        if (((!TextUtils.isEmpty(subPath)) && (subPath.startsWith("http://")) && (!TextUtils.isEmpty(ip))))
            subPath = "http://" + ip + ":" + port + Uri.parse(subPath).getEncodedPath();
        else if (((!TextUtils.isEmpty(subPath)) && (!TextUtils.isEmpty(Thumb)))) {
            subPath = "http://" + ip + ":" + port + Thumb + subPath;
        }

        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSubFilePath(subPath);
        }
    }

    public void setSubtitleTextSize(int textSize) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSubtitleTextSize(textSize);
        }
    }

    public void setSubChar(String charset) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setChar(charset);
        }
    }

    public void setPlayThumbnail(String saveImagePath, int currentTimeMs, int passImageQuality) {
        // Unlike the other playback calls, this one also runs in state 0.
        if ((this.mediaPlayer != null) && (this.playerState != 1) && (this.playerState != -1)) {
            this.mediaPlayer.setPlayThumbnailEnd(saveImagePath, currentTimeMs, passImageQuality);
        }
    }

    public void setIsAirPlay(boolean isAirplay) {
        this.isAirPlay = isAirplay;
    }


    public void setOnAirPlayStartListener(AirPlayStartListener l) {
        this.airPlayStartListener = l;
    }

    /**
     * Maps a mode number onto the two decoder flags. 0 turns both off, 1 turns both on, and 2 and
     * 3 keep omxCodec on with useDefault off; any other value only updates decodeMode.
     */
    private void setDecodeMode(int currentDecode) {
        this.decodeMode = currentDecode;
        switch (currentDecode) {
            case 0:
                this.useDefault = false;
                this.omxCodec = false;
                break;
            case 1:
                this.useDefault = true;
                this.omxCodec = true;
                break;
            case 2:
                this.useDefault = false;
                this.omxCodec = true;
                break;
            case 3:
                this.useDefault = false;
                this.omxCodec = true;

        }
    }


    public void setPlayListener(PlayListener playListener) {
        this.playListener=playListener;
    }
}
