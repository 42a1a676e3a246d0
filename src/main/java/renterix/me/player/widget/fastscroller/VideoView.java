/*
 * Hosts a playback session on a SurfaceView. It picks a decode mode from the path, opens an
 * AbsMediaPlayer or a CorePlayer converter once both a URI and a surface exist, and tracks
 * progress in mCurrentState. setVideoPath and surfaceCreated both call startPlayback, so whichever
 * runs second opens the player, and surfaceDestroyed releases it while lastPosition keeps the
 * resume point. Private wrapper listeners update the state and then pass each player event on to
 * the client listener set through the matching setter. Track and subtitle calls go to the
 * converter in convert mode, else to the media player, some with an AirPlayServer fallback, while
 * a Handler timer drives controller and action bar visibility.
 */
package renterix.me.player.widget.fastscroller;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.goland.player.AbsMediaPlayer;
import cn.goland.player.AirPlayServer;
import cn.goland.player.CorePlayer;

import java.io.IOException;

import renterix.me.player.R;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.CorePlayerController;
import renterix.me.player.api.controller.PlaybackController;
import renterix.me.player.api.controller.PlayerCallback;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.Logger;

public class VideoView extends SurfaceView implements PlaybackController,
		PlayerCallback, AudioTrackController {

    private static final String TAG = "CorePlayerVideoView";
    /**
     * Needed together with controller; showController, hideController and toggleController do
     * nothing while either is null.
     */
    private ActionBar actionBar;
    AbsMediaPlayer mMediaPlayer;
    RelativeLayout mOverLay;
    Uri mUri;
    Uri mConvertUri;
    /**
     * These three flags are only set together by setVideoDecode, except that startPlayback forces
     * mUseDefaultPlayer on in convert mode; getPlayMode maps the combination to a number.
     */
    boolean mUseDefaultPlayer = false;
    boolean mOmxcodec = false;
    boolean mConvert = false;
    int mDisplayMode = 0;
    // 0 stopped, 1 preparing or converting, 2 playing, 3 paused, -1 error
    int mCurrentState = 0;
    TextView mBottomText;
    TextView mTopText;
    private Context mContext;
    private String mGPU;
    private CorePlayerController controller;
    /**
     * Client listeners; a null field means the matching event is not forwarded.
     */
    AbsMediaPlayer.OnVideoStartListener mStartListener = null;
    AbsMediaPlayer.OnPreparedListener mPreparedListener = null;
    AbsMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = null;
    AbsMediaPlayer.OnCompletionListener mCompletionListener = null;
    AbsMediaPlayer.OnErrorListener mErrorListener = null;
    AbsMediaPlayer.OnVideoStopListener mStopListener = null;
    AbsMediaPlayer.OnVideoPauseListener mPauseListener = null;
    AbsMediaPlayer.OnVideoResumeListener mResumeListener = null;
    AbsMediaPlayer.OnOmxlistener mOmxListener = null;
    AbsMediaPlayer.OnUpdateSubtitlelistener mSubtitleListener;
    AbsMediaPlayer.OnScreenShotListener mScreenShotListener;
    /**
     * Delay in milliseconds before message 1 is handled; extendHideTimeout raises it for all later
     * scheduleHide calls as well.
     */
    public int hideTimeout = 3600;
    /**
     * -1 means automatic. setVideoPath picks a mode from the path, and because setVideoDecode
     * stores that mode here, the choice sticks for every later setVideoPath on this view.
     */
    private int mDecodeMode = -1;
    /**
     * While true, startPlayback and openPlayer return at once; only setVideoPath clears it.
     */
    boolean mStopRequested = false;
    /**
     * Cached by the first setDisplayMode call that finds both values non-zero, so later display
     * mode changes keep measuring against the first full-screen size.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    // message 1 hides the controller, 2 polls the player, 3 syncs the converter
    final Handler mHandler = new MessageHandler(this);
    private String mChar;
    private String mFtpChar = "UTF-8";
    boolean mAirPlay = false;
    /**
     * Returned by getSubtitleDelay when no player exists; it is updated only when a player accepts
     * the delay.
     */
    private float subTitleDelay = 0.0F;
    private CorePlayer playerConvert;
    /**
     * Resume point in milliseconds, set by setVideoPath and refreshed by each getCurrentPosition
     * call while a player is prepared.
     */
    long lastPosition;
    private long lastDuration;
    int videoWidth;
    int videoHeight;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; startPlayback and openPlayer
     * refuse to run without it.
     */
    SurfaceHolder surfaceHolder;
    Activity activity;
    private String subPath;
    SurfaceHolder.Callback mControlCallback = new SurfaceHolder.Callback() {
	public void surfaceChanged(SurfaceHolder holder, int format, int w,
		int h) {
	    Logger.debug("SurfaceView", TAG + format + "|" + w + "|" + h);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	    // Storing the holder first matters because startPlayback checks it and openPlayer hands it
	    // to the player as display.
	    surfaceHolder = holder;
	    // Restarts from the last polled position, so a surface recreated after the app returns to
	    // the foreground resumes roughly where playback stopped.
	    startPlayback(lastPosition);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	    // after we return from this we can't use the surface any more
	    surfaceHolder = null;
	    // Passes false so stop keeps its target state.
	    release(false);
	}
    };

    public VideoView(Context context) {
	super(context);

	init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleRes) {
	super(context, attrs, defStyleRes);
	init(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int width = getDefaultSize(videoWidth, widthMeasureSpec);
	int height = getDefaultSize(videoHeight, heightMeasureSpec);
	setMeasuredDimension(width, height);
    }

    private void init(Context context) {
	this.mContext = context;
	videoWidth = 0;
	videoHeight = 0;
	// Registering here is what lets the surface lifecycle start and release playback.
	getHolder().addCallback(mControlCallback);
	setFocusable(true);
	setFocusableInTouchMode(true);
	mCurrentState = 0;
	requestFocus();

	// Makes the hardware volume keys adjust the music stream the player uses.
	if (context instanceof Activity)
	    ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void setVideoPath(Activity activity, String path, long msec,
	    String gpu, String ftpCharset, boolean videoMode) {
	mStopRequested = false;
	mGPU = gpu;
	mFtpChar = ftpCharset;
	Logger.debug(TAG, "decode" + mDecodeMode);
	Logger.debug(TAG, "HW level" + CorePlayer.ntGetHwCodecLevel());
	if (mDecodeMode == -1 && !videoMode && FileNameUtil.isMp4(path)
		&& !path.startsWith("ftp://") && !path.startsWith("smb://")) {
	    Logger.debug(TAG, "HW mp4");
	    setVideoDecode(1);
	} else if (mDecodeMode == -1 && !videoMode
		&& FileNameUtil.isM3u8(path)
		&& CorePlayer.ntGetHwCodecLevel() < 2) {
	    setVideoDecode(1);
	    Logger.debug(TAG, "HW m3u8");
	} else if (mDecodeMode == -1) {
	    setVideoDecode(2);
	} else {
	    setVideoDecode(mDecodeMode);
	}
	Uri uri = Uri.parse(path);
	this.activity = activity;
	mUri = uri;
	lastPosition = msec;
	lastDuration = 0L;
	// Reads the subtitle charset index from private preferences; with nothing saved, index 0
	// selects the first entry of SUBTITLE_CHARSETS.
	SharedPreferences p = activity.getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
	int i = p.getInt("subtitle.char", 0);
	mChar = FileNameUtil.SUBTITLE_CHARSETS[i];
	// If the surface does not exist yet this returns without effect, and surfaceCreated opens the
	// player later from lastPosition, which was just set to msec.
	startPlayback(msec);
	requestLayout();
	invalidate();
	Logger.debug(TAG, mOmxcodec + "OMXCodecuri" + uri);
    }

    /**
     * Only sets the flag and leaves a running player untouched; it blocks the next start, such as
     * one from a recreated surface, until setVideoPath is called again.
     */
    public final void requestStop() {
	mStopRequested = true;
    }

    // stop and clear a CorePlayer
    public final void release(boolean cleartargetstate) {

	Logger.debug(TAG, "release start");
	if (mMediaPlayer != null) {
	    // Drops pending poll messages before the player goes away, so the handler does not poll a
	    // released instance.
	    mHandler.removeMessages(2);
	    mMediaPlayer.stop(cleartargetstate);
	    mMediaPlayer.release();
	    mMediaPlayer = null;
	    mCurrentState = 0;
	}
	// The converter is released even when no media player exists, which matters in convert mode
	// where only playerConvert is active.
	releaseConvert();
	Logger.debug(TAG, "release end");
    }

    @Override
    public final void release() {
	release(true);
    }

    /**
     * Stops the player; it stays open until release.
     */
    @Override
    public final void stop() {
	if (mMediaPlayer != null) {
	    mMediaPlayer.stop(true);
	    mCurrentState = 0;
	}
    }

    /**
     * Only a source with a known duration can be sought.
     */
    @Override
    public final boolean canSeek() {
	// getDuration returns 0 unless the state is 2 or 3, so this is false while preparing, stopped
	// or failed.
	return getDuration() > 0L;
    }

    /**
     * In convert mode it only starts the CorePlayer converter on the URI and sets state 1; no
     * AbsMediaPlayer is opened on this path. Otherwise any converter is dropped first, so a switch
     * out of mode 3 does not leave one running.
     */
    private void startPlayback(long msec) {
	if (mUri == null || surfaceHolder == null || mStopRequested) {
	    return;
	} else if (mConvert) {
	    playerConvert = CorePlayer.getInstance(activity);
	    playerConvert.setOnStartListener(onStartListener);
	    playerConvert.setOnUpdateSubtitleListener(onSubtitleListener);
	    playerConvert.initConvert(mUri.toString());
	    // With mConvert already true, this makes getPlayMode report 3 instead of 2.
	    mUseDefaultPlayer = true;
	    mCurrentState = 1;
	    Logger.debug(TAG, "start convert" + mConvert);
	} else {
	    releaseConvert();
	    openPlayer(msec);
	}
    }

    private void openPlayer(long msec) {
	Logger.debug(TAG, mUri + "mUrimSurfaceHolder" + surfaceHolder + "start"
		+ msec);
	if (mUri == null || surfaceHolder == null || mStopRequested) {
	    // not ready for playback just yet, will try again later
	    return;
	}
	// Broadcasts a pause command to the system music service so its audio does not mix with this
	// playback.
	Intent p = new Intent("com.android.music.musicservicecommand");
	p.putExtra("command", "pause");
	mContext.sendBroadcast(p);
	// Resets and frees any previous player, and the converter, before a new one replaces it.
	releasePlayer();
	try {
	    // The flag selects which AbsMediaPlayer implementation is created; mode 1 sets it true,
	    // and modes 0 and 2 set it false.
	    mMediaPlayer = AbsMediaPlayer.getMediaPlayer(mUseDefaultPlayer, activity);
	    mMediaPlayer.setOnPreparedListener(onPreparedListener);
	    mMediaPlayer
		    .setOnVideoSizeChangedListener(onSizeChangedListener);
	    mMediaPlayer.setOnCompletionListener(onCompletionListener);
	    mMediaPlayer.setOnStartListener(onStartListener);
	    mMediaPlayer.setOnStopListener(onStopListener);
	    mMediaPlayer.setOnResumeListener(onResumeListener);
	    mMediaPlayer.setOnPauseListener(onPauseListener);
	    mMediaPlayer.setOnErrorListener(onErrorListener);
	    mMediaPlayer.setOnInfoListener(onInfoListener);
	    mMediaPlayer.setOnBufferingUpdateListener(onBufferingListener);
	    mMediaPlayer.setOnUpdateSubtitleListener(onSubtitleListener);
	    mMediaPlayer.setScreenShotListener(onScreenShotListener);
	    mMediaPlayer.setOmxListener(onOmxListener);
	    mMediaPlayer.setOMXCodec(mOmxcodec);
	    mMediaPlayer.setGPU(mGPU);
	    mMediaPlayer.setChar(mChar);
	    mMediaPlayer.setFtpChar(mFtpChar);
	    mMediaPlayer.setSubPath(subPath);
	    // The start offset msec goes in with the data source, so playback begins at the resume
	    // point without a separate seek.
	    mMediaPlayer.setDataSource(mContext, mConvert ? mConvertUri : mUri, msec);
	    // Audio-only sources get no display surface.
	    if (!FileNameUtil.isAudio(mUri.toString())) {
		mMediaPlayer.setDisplay(surfaceHolder);
	    }
	    mMediaPlayer.setScreenOnWhilePlaying(true);
	    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    mMediaPlayer.prepareAsync();
	    // State 1 keeps start, pause, seekTo and the getters inert until onPreparedListener moves
	    // it to 2.
	    mCurrentState = 1;
	    if (!mUseDefaultPlayer && mMediaPlayer != null) {
		mMediaPlayer.replay();
	    }
	    Logger.debug(TAG, "startTime" + msec);
	    Logger.debug(TAG, "mCurrentState" + mCurrentState);
	    Logger.debug(TAG, "useDefault" + mUseDefaultPlayer);
	    Logger.debug(TAG, "OMXCodec" + mOmxcodec);
	} catch (IllegalArgumentException ex) {
	    Log.w(TAG, "Unable to open content: " + mUri, ex);
	    mCurrentState = -1;
	    if (mErrorListener != null)
		mErrorListener.onError(mMediaPlayer, 1, 0, 0);
	} catch (SecurityException ex) {
	    Log.w(TAG, "Unable to open content: " + mUri, ex);
	    mCurrentState = -1;
	    if (mErrorListener != null)
		mErrorListener.onError(mMediaPlayer, 1, 0, 0);
	} catch (IllegalStateException ex) {
	    Log.w(TAG, "Unable to open content: " + mUri, ex);
	    mCurrentState = -1;
	    if (mErrorListener != null)
		mErrorListener.onError(mMediaPlayer, 1, 0, 0);
	} catch (IOException ex) {
	    Log.w(TAG, "Unable to open content: " + mUri, ex);
	    mCurrentState = -1;
	    if (mErrorListener != null)
		mErrorListener.onError(mMediaPlayer, 1, 0, 0);
	}
    }

    /**
     * Links both ways: the controller gets this view as its target and is anchored to the parent
     * when that is a View, else to this view.
     */
    public void setCorePlayerController(CorePlayerController controller) {
	this.controller = controller;
	if (this.controller != null) {
	    controller.setCorePlayerController(this);
	    View anchorView = this.getParent() instanceof View ? (View) this
		    .getParent() : this;
	    controller.setAnchorView(anchorView);
	    controller.setEnabled(true);
	}
    }

    public void setActionBar(ActionBar actionBar) {
	this.actionBar = actionBar;
    }

    private boolean controllerShowing;
    /**
     * Makes the overlay visible at once, so call it only when the overlay should start out shown.
     */
    public void setOverlayViews(Activity activity) {
	mOverLay = (RelativeLayout) activity
		.findViewById(R.id.airplay_message_overlay);
	mTopText = (TextView) activity.findViewById(R.id.pause_text_top);
	mBottomText = (TextView) activity.findViewById(R.id.pause_text_bottom);
	mOverLay.setVisibility(View.VISIBLE);
    }

    public final void showOverlay() {
	// In AirPlay mode the overlay is left as it is; otherwise both texts are cleared as it is
	// shown.
	if (!mAirPlay) {
	    if (mOverLay != null) {
		mOverLay.setVisibility(View.VISIBLE);
	    }
	    if (mTopText != null)
		mTopText.setText(null);
	    if (mBottomText != null)
		mBottomText.setText(null);
	}
    }

    public final void hideOverlay() {
	if (mOverLay != null) {
	    mOverLay.setVisibility(View.GONE);
	}
	if (mTopText != null)
	    mTopText.setText(null);
	if (mBottomText != null)
	    mBottomText.setText(null);
    }

    /**
     * Unlike release, this resets the player instead of stopping it, which openPlayer uses before
     * building a new one.
     */
    final void releasePlayer() {
	if (mMediaPlayer != null) {
	    Logger.debug(TAG, "release start");
	    mHandler.removeMessages(2);
	    mMediaPlayer.reset();
	    mMediaPlayer.release();
	    mMediaPlayer = null;
	    mCurrentState = 0;
	    Logger.debug(TAG, "release end");
	}
	releaseConvert();
    }

    final void releaseConvert() {
	if (playerConvert != null) {
	    // Removes pending sync messages first so none reaches the converter after it is freed.
	    mHandler.removeMessages(3);
	    playerConvert.releaseConvert();
	    playerConvert = null;
	    mConvertUri = null;
	    Logger.debug(TAG, "release convert");
	}
    }

    @Override
    public final void start() {
	// With the states 0, 1, 2, 3 and -1, this gate passes only for 2 or 3, and then only when the
	// player is not already playing.
	if (mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0
		&& mMediaPlayer != null && !isPlaying()) {
	    Logger.debug(TAG, "mCurrentState_start" + mMediaPlayer.isPlaying());
	    mMediaPlayer.start();
	    mCurrentState = 2;
	    // Tells the play state listener playback is no longer paused; player-driven resumes
	    // through onResumeListener do not send this.
	    if (playStateListener != null) {
		playStateListener.onPauseChanged(false);
	    }
	}
	Logger.debug(TAG, "mCurrentState_start" + mCurrentState);
    }

    // cannot be paused if playback has not started yet
    @Override
    public final void pause() {
	// Passes only in state 2 or 3 while the player reports it is playing.
	if (mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0
		&& mMediaPlayer != null && isPlaying()) {
	    mMediaPlayer.pause();
	    mCurrentState = 3;
	    if (playStateListener != null) {
		playStateListener.onPauseChanged(true);
	    }
	}
	Logger.debug(TAG, "mCurrentState_pause" + mCurrentState);
    }

    @Override
    public final long getDuration() {
	if (mMediaPlayer != null
		&& mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0) {
	    // Each call refreshes lastDuration, so getLastDuration holds the last value read while
	    // prepared.
	    lastDuration = mMediaPlayer.getDuration();

	    return lastDuration;

	} else {
	    return 0L;
	}
    }

    @Override
    public final long getCurrentPosition() {
	if (mMediaPlayer != null
		&& mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0) {
	    // This refresh is what keeps lastPosition current for surfaceCreated to resume from.
	    lastPosition = mMediaPlayer.getCurrentPosition();

	    return lastPosition;

	} else {
	    return 0L;
	}
    }

    @Override
    public final boolean isPlaying() {
	return mMediaPlayer != null
		&& mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0 ? mMediaPlayer.isPlaying()
		: false;
    }

    @Override
    public final void seekTo(long seekTime) {
	// Seeks made while preparing, stopped or failed are dropped without notice.
	if (mMediaPlayer != null
		&& mCurrentState != 1
		&& mCurrentState != -1
		&& mCurrentState != 0) {
	    mMediaPlayer.seekTo(seekTime);

	}
    }

    public final int getBufferPercentage() {

	return (mMediaPlayer != null
		&& mCurrentState != 1
		&& mCurrentState != -1 && mCurrentState != 0) ? mMediaPlayer
		.getPercentage()
		: 0;
    }

    /**
     * Stays valid after release, since release does not clear it.
     */
    public final long getLastPosition() {
	return lastPosition;
    }

    public final long getLastDuration() {
	return lastDuration;
    }

    /**
     * Only checks for a player; the state and isPlaying checks come from start itself.
     */
    public final void startIfPrepared() {
	if (mMediaPlayer != null) {
	    start();
	}
    }

    public final boolean captureFrame(String path) {
	// Passes the screen width, height and density from AppConfig along with the output path.
	return mMediaPlayer.getCurrentFrame(path, activity,
		AppConfig.getScreenWidth(activity), AppConfig.getScreenHeight(activity),
		AppConfig.getScreenDensity(activity));
    }

    @Override
    public final void resetHideTimer() {
	// Cancelling first stops an earlier hide message from firing before the new delay ends.
	cancelHide();
	scheduleHide();
    }

    /**
     * Sizes the view for a display mode. On a 1920x1200 screen, mode 2 (16:9) finds 1.6 below
     * 1.777, so the height becomes 1920 divided by 16/9, which is 1080, giving 1920x1080. In mode
     * 0, a 1000x500 video on a 1920x1080 screen has ratio 2.0 above 1.777, so the height becomes
     * 1920/2 = 960. Mode 1 uses the raw video size. Any other mode keeps the full screen size.
     */
    public final void setDisplayMode(int mode) {
	Logger.debug(TAG, "currentSize" + mode);
	ViewGroup.LayoutParams params = getLayoutParams();
	int screenSizeHeight;
	int screenSizeWidth;
	if (this.screenHeight != 0 && this.screenWidth != 0) {
	    Logger.debug(TAG, "screenSizeHeight" + this.screenHeight
		    + "screenSizeWidth" + this.screenWidth);
	    screenSizeHeight = this.screenHeight;
	    screenSizeWidth = this.screenWidth;
	} else {
	    // Before layout getBottom and getRight are 0, the zeros get cached, and the next call
	    // measures again.
	    screenSizeHeight = this.getBottom();
	    screenSizeWidth = this.getRight();
	    this.screenHeight = screenSizeHeight;
	    this.screenWidth = screenSizeWidth;
	}
	double screenRatio = (double) screenSizeWidth
		/ screenSizeHeight;

	this.mDisplayMode = mode;
	double realMediaRatio = (double) videoWidth / this.videoHeight;

	if (mode == 1) {
	    // native video size
	    screenSizeHeight = this.videoHeight;
	    screenSizeWidth = videoWidth;
	} else if (mode == 2) {
	    // 16:9
	    if (screenRatio < 16.0 / 9.0) {
		screenSizeHeight = (int) (screenSizeWidth / (16.0 / 9.0));
	    } else {
		screenSizeWidth = (int) (screenSizeHeight * (16.0 / 9.0));
	    }
	} else if (mode == 3) {
	    // 4:3
	    if (screenRatio < 4.0 / 3.0) {
		screenSizeHeight = (int) (screenSizeWidth / (4.0 / 3.0));
	    } else {
		screenSizeWidth = (int) (screenSizeHeight * (4.0 / 3.0));
	    }
	} else if (mode == 0) {
	    // fit the video's own aspect ratio into the screen
	    if (screenRatio < realMediaRatio) {
		screenSizeHeight = (int) (screenSizeWidth / realMediaRatio);
	    } else {
		screenSizeWidth = (int) (screenSizeHeight * realMediaRatio);
	    }
	}

	// The surface buffer always keeps the video resolution while the layout params below set the
	// on-screen size, so the video is scaled into the view.
	surfaceHolder.setFixedSize(videoWidth, videoHeight);
	params.width = screenSizeWidth;
	params.height = screenSizeHeight;
	this.setLayoutParams(params);
    }

    /**
     * Each setter replaces the single client listener of its kind; passing null stops forwarding.
     */
    public void setOnStartListener(AbsMediaPlayer.OnVideoStartListener l) {
	mStartListener = l;
    }

    public void setOnCompletionListener(
	    AbsMediaPlayer.OnCompletionListener l) {
	mCompletionListener = l;
    }

    public void setOnErrorListener(AbsMediaPlayer.OnErrorListener l) {
	mErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(
	    AbsMediaPlayer.OnVideoSizeChangedListener l) {
	mSizeChangedListener = l;
    }

    public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener l) {
	mPreparedListener = l;
    }

    public void setOnStopListener(AbsMediaPlayer.OnVideoStopListener l) {
	mStopListener = l;
    }

    public void setOnResumeListener(AbsMediaPlayer.OnVideoResumeListener l) {
	mResumeListener = l;
    }

    public void setOnPauseListener(AbsMediaPlayer.OnVideoPauseListener l) {
	mPauseListener = l;
    }

    public void setOnUpdateSubtitleListener(
	    AbsMediaPlayer.OnUpdateSubtitlelistener l) {
	mSubtitleListener = l;
    }

    public void setOnOmxListener(AbsMediaPlayer.OnOmxlistener l) {
	mOmxListener = l;
    }

    public void setScreenShotListener(
	    AbsMediaPlayer.OnScreenShotListener l) {
	mScreenShotListener =l;
    }

    public final void showController() {
  	if (controller == null || actionBar==null)
  	    return;
  	controllerShowing = true; 
  	controller.show();
  	actionBar.show();
  	// true keeps only the layout flags, so the system bars come back over the full-screen layout.
  	setSysUiVisibility(true);
      }

    public void setControllerFocusable(boolean isFocus){
	if (controller != null) {
	    controller.setPopupWindowFocusable(isFocus);
	}
    }

    @Override
    public final void hideController() {
	if (controller == null || actionBar==null)
	    return;
	controllerShowing = false;
	controller.hide();
	// The action bar is hidden here only before API 16; from JELLY_BEAN on it stays visible after
	// this call.
	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
	    actionBar.hide();
	}
	setSysUiVisibility(false);
    }

    @Override
    public final void scheduleHide() {
	// Does not cancel an earlier message 1, so two calls leave two pending hides.
	mHandler.sendEmptyMessageDelayed(1, hideTimeout);
    }

    public final void extendHideTimeout() {
	// Changes hideTimeout for later calls too and leaves any shorter hide already queued in place,
	// so that one still fires at its original time.
	hideTimeout = 36000;
	mHandler.sendEmptyMessageDelayed(1, 36000L);
    }

    public final void cancelHide() {
	mHandler.removeMessages(1);
    }

    public final boolean isControllerShowing() {
	return controllerShowing;
    }

    public final void toggleController() {
	if (controller == null || actionBar==null)
	    return;
	// Treated as showing only when both are visible; on API 16 and up hideController leaves the
	// action bar up, so the result depends on the controller.
	if (controller.isShowing()&&actionBar.isShowing()) {
	    controllerShowing = false;
	    hideController();
	    // Both branches restart the hide timer, so a hide also queues a message 1 after it.
	    cancelHide();
	    scheduleHide();
	} else {
	    controllerShowing = true;
	    showController();
	    cancelHide();
	    scheduleHide();
	}
    }

    @Override
    public final int getDisplayMode() {
	return mDisplayMode;
    }

    @Override
    public final int getAudioStreamCount() {
	// Checks the converter first, then the media player, then AirPlay, and returns 0 when none
	// applies.
	if (mConvert && playerConvert != null)
	    return playerConvert.getAudioStreamCount();
	else if (mMediaPlayer != null) {
	    return mMediaPlayer.getAudioStreamCount();
	} else if(mAirPlay){
	    return AirPlayServer.getAudioStreamCount();
        }
	return 0;
    }

    @Override
    public final int getAudioStream() {
	// Stays -1 when no source answers.
	int stream = -1;
	if (mConvert && playerConvert != null)
	    stream = playerConvert.getAudioStream(-1);
	else if (mMediaPlayer != null) {
	    stream = mMediaPlayer.getAudioStream(-1);
	}else if(mAirPlay){
            Logger.debug(TAG, "getCurrentAudioStream");
            stream = AirPlayServer.getAudioStream();
        }
	return stream;
    }

    @Override
    public void setAudioStream(int streamNumber) {
	// Sent to exactly one target, in the same order as the getters.
	if (mConvert && playerConvert != null) {
	    playerConvert.setAudioStream(streamNumber);
	} else if (mMediaPlayer != null) {
	    mMediaPlayer.setAudioStream(streamNumber);
	}else if(mAirPlay){
            AirPlayServer.setAudioStream(streamNumber);
            Logger.debug(TAG, "setAudioStream");
        }
    }

    @Override
    public final String getAudioStreamName(int streamNumber) {
	String name = null;
	if (mConvert && playerConvert != null) {
	    name = playerConvert.getAudioStreamName(streamNumber);
	} else if (mMediaPlayer != null) {
	    name = mMediaPlayer.getAudioStreamName(streamNumber);
	}else if(mAirPlay){
	    Logger.debug(TAG, "getAudiaSreamName");
            name = AirPlayServer.getAudioStreamName(streamNumber);
        }
	return name;
    }

    @Override
    public final int getSubtitleCount() {
	if (mConvert && playerConvert != null)
	    return playerConvert.getSubtitleCount();
	else if (mMediaPlayer != null) {
	    return mMediaPlayer.getSubtitleCount();
	}
	return 0;
    }

    @Override
    public final int getSubtitle(int subtitleNumber) {
	// With no player the requested number comes back unchanged.
	int subtitle = subtitleNumber;
	if (mConvert && playerConvert != null) {
	    subtitle = playerConvert.getSubtitle(subtitleNumber);
	} else if (mMediaPlayer != null) {
	    subtitle = mMediaPlayer.getSubtitle(subtitleNumber);
	}
	return subtitle;
    }

    @Override
    public void setSubtitle(int streamNumber) {
	// Unlike the getters, this is not an else-if, so both players get the subtitle when both
	// exist.
	if (mConvert && playerConvert != null) {
	    playerConvert.setSubtitle(streamNumber);
	}
	if (mMediaPlayer != null) {
	    mMediaPlayer.setSubtitle(streamNumber);
	}
    }

    @Override
    public final String getExtSubtitlePath(int subtitleNum) {
	String path = null;
	if (mConvert && playerConvert != null)
	    path = playerConvert.getExtSubtitelPath(subtitleNum);
	else if (mMediaPlayer != null) {
	    path = mMediaPlayer.getExtSubtitelPath(subtitleNum);
	}
	return path;
    }

    @Override
    public final String getSubtitleName(int subtitleNum) {
	String name = null;
	if (mConvert && playerConvert != null)
	    name = playerConvert.getSubtitleName(subtitleNum);
	else if (mMediaPlayer != null) {
	    name = mMediaPlayer.getSubtitleName(subtitleNum);
	}
	return name;
    }

    public final float getSubtitleDelay() {
	if (mConvert && playerConvert != null)
	    return playerConvert.getSubTitleDelay();
	else if (mMediaPlayer != null)
	    return mMediaPlayer.getSubTitleDelay();
	return subTitleDelay;
    }

    /**
     * With no player the delay is dropped, and the cached value that getSubtitleDelay returns
     * stays as before.
     */
    public void setSubTitleDelay(float sub) {
	if (mConvert && playerConvert != null) {
	    playerConvert.setSubTitleDelay(sub);
	    subTitleDelay = sub;
	}
	if (mMediaPlayer != null) {
	    mMediaPlayer.setSubTitleDelay(sub);
	    subTitleDelay = sub;
	}
    }

    public void setSubtitleVisible(boolean visible) {
	if (mConvert && playerConvert != null)
	    playerConvert.setSubtitleVisible(visible);
	if (mMediaPlayer != null)
	    mMediaPlayer.setSubtitleVisible(visible);
    }

    /**
     * Only reaches players that already exist; setSubtitleDir stores a directory that openPlayer
     * applies to the next player.
     */
    public void setSubPath(String subPath) {
	if (mConvert && playerConvert != null)
	    playerConvert.setSubPath(subPath);
	if (mMediaPlayer != null)
	    mMediaPlayer.setSubPath(subPath);
    }

    @Override
    public final boolean setSubFilePath(String subPath) {
	if (mConvert && playerConvert != null)
	    return playerConvert.setSubFilePath(subPath);
	if (mMediaPlayer != null)
	    return mMediaPlayer.setSubFilePath(subPath);
	// false means no player took the file.
	return false;
    }

    public void setSubtitleTextSize(int textSize) {
	if (mConvert && playerConvert != null)
	    playerConvert.setSubtitleTextSize(textSize);
	if (mMediaPlayer != null)
	    mMediaPlayer.setSubtitleTextSize(textSize);
    }

    public void setSubChar(String charset) {
	if (mConvert && playerConvert != null)
	    playerConvert.setChar(charset);
	if (mMediaPlayer != null)
	    mMediaPlayer.setChar(charset);
    }

    public final int getPlayState() {
	return mCurrentState;
    }

    public void setConvertVideoSize(int videoWidth, int videoHeight) {
	if (mConvert && playerConvert != null) {
	    // Only in convert mode with a live converter; otherwise the size is not used.
	    playerConvert.extPlayerTellVideoSize(videoWidth, videoHeight);
	    Logger.debug(TAG, "ConvertVideoSize height " + videoHeight + " width "
		    + videoWidth);
	}
    }

    public void setConvertSyncTime() {
	if (mConvert && playerConvert != null) {
	    // The position goes through the state-gated getter, so it is 0 without a prepared media
	    // player, and it is cut to int milliseconds.
	    int time = (int) this.getCurrentPosition();
	    playerConvert.extPlayerSyncTime(time);
	    // Sync stops only when the position exactly equals the duration; with no prepared player
	    // both read 0, so the first call stops the sync.
	    if (time == this.getDuration()) {
		mHandler.removeMessages(3);
		Logger.debug(TAG, "synctime over");
	    }
	    Logger.debug(TAG, "synctime" + time);
	}
    }

    @Override
    public void setConvertPrepareSeek(int time) {
	if (mConvert && playerConvert != null) {
	    playerConvert.extPlayerPrepareSeek(time);
	    Logger.debug(TAG, "ConvertPrepareSeek " + time);
	}
    }

    @Override
    public final boolean isConvertMode() {
	return mConvert;
    }

    @Override
    public final int getPlayMode() {
	// Mode 0 gives flags false, false, false and returns 0. Mode 1 gives true, true, false and
	// returns 1. Mode 2 gives false, true, false and returns 2. Mode 3 returns 2 until
	// startPlayback sets mUseDefaultPlayer, and 3 after that.
	return (mUseDefaultPlayer && !mConvert) ? 1
		: (!mUseDefaultPlayer && mOmxcodec ? 2
			: (mUseDefaultPlayer && mConvert ? 3 : 0));
    }

    /**
     * An unknown mode is stored but leaves all three flags as they were.
     */
    public void setVideoDecode(int mode) {
	mDecodeMode = mode;
	switch (mode) {
	case 0:
	    mUseDefaultPlayer = false;
	    mOmxcodec = false;
	    mConvert = false;
	    break;
	case 1:

	    mUseDefaultPlayer = true;
	    mOmxcodec = true;
	    mConvert = false;
	    break;
	case 2:

	    mUseDefaultPlayer = false;
	    mOmxcodec = true;
	    mConvert = false;
	    break;
	case 3:

	    mUseDefaultPlayer = false;
	    mOmxcodec = true;
	    mConvert = true;

	    break;
	default:
	    break;
	}
    }

    public final int getVideoWidth() {
	return videoWidth;
    }

    @Override
    public final boolean isAirPlay() {
	return mAirPlay;
    }

    public void setSubtitleDir(String subPath) {
	this.subPath = subPath;
    }

    public final int getSpeed() {
	// -1 means no player exists.
	return (mMediaPlayer == null ? -1 : mMediaPlayer.getSpeed());
    }

    public void setPlayThumbnail(String thumbnailPath) {
	if (mMediaPlayer != null) {
	    // The thumbnail size is fixed at 280 by 185.
	    mMediaPlayer.setPlayThumbnailEnd(thumbnailPath, 280, 185);
	}
    }
    public void setSysUiVisibility(boolean show){
	// Does nothing once the activity is finishing, so the window is not touched while it is torn
	// down.
	if (activity!=null && !activity.isFinishing()) {
		// The hide variant also hides the status and navigation bars and dims the rest.
		int flag = show?
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			: View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			if(activity!=null){
			    activity.getWindow().getDecorView()
				    .setSystemUiVisibility(flag);
			}
	}
    }

    public void setActivity(Activity activity) {
	// setVideoPath also overwrites this, so the last of the two calls wins.
	this.activity = activity;
    }

    public void setIsAirPlay(boolean isAirPlay) {
	this.mAirPlay = isAirPlay;
    }

    OnAirPlayStartListener mAirPlayStartListener;

    public void setOnAirPlayStartListener(
	    OnAirPlayStartListener onAirPlayStartListener) {
	this.mAirPlayStartListener = onAirPlayStartListener;
    }

    public void setPlayListener(PlayStateListener playStateListener) {
	this.playStateListener = playStateListener;
    }

    private final AbsMediaPlayer.OnPreparedListener onPreparedListener = new AbsMediaPlayer.OnPreparedListener() {
	@Override
	public void onPrepared(AbsMediaPlayer mp) {

	    // The size is read before the state change and the client callback, so a client listener
	    // already sees the video dimensions and a prepared state in which getDuration answers.
	    videoWidth = mp.getVideoWidth();
	    videoHeight = mp.getVideoHeight();
	    mCurrentState = 2;
	    if (mPreparedListener != null) {
		mPreparedListener.onPrepared(mp);
	    }
	    // Audio-only sources report 0 and keep the default buffer size.
	    if (videoWidth != 0 && videoHeight != 0) {
		    getHolder().setFixedSize(videoWidth, videoHeight);
	    }
	    // Starts playback at once; with state 2 set and the player not yet playing, start passes
	    // its checks and calls onPauseChanged(false).
	    startIfPrepared();
	    Logger.debug(TAG, "onPrepared");
	}
    };

    private final AbsMediaPlayer.OnVideoSizeChangedListener onSizeChangedListener = new AbsMediaPlayer.OnVideoSizeChangedListener() {
	@Override
	public void onVideoSizeChanged(AbsMediaPlayer mp, int width,
		int height) {
	    Logger.debug(TAG, "width=" + mp.getVideoWidth() + "width=" + width
		    + "height=" + mp.getVideoHeight() + "height=" + height);
	    // Only the fields change here; the layout is resized only when setDisplayMode is next
	    // called.
	    videoWidth = mp.getVideoWidth();
	    videoHeight = mp.getVideoHeight();
	    
	    if (mSizeChangedListener != null)
		mSizeChangedListener.onVideoSizeChanged(mp, width, height);
	}
    };

    private final AbsMediaPlayer.OnCompletionListener onCompletionListener = new AbsMediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(AbsMediaPlayer mp) {
	    // The client hears of completion while the player still exists, then release(true) frees
	    // it and sets state 0.
	    if (mCompletionListener != null) {
		mCompletionListener.onCompletion(mp);
	    }
	    release(true);

	}
    };

    private final AbsMediaPlayer.OnVideoStopListener onStopListener = new AbsMediaPlayer.OnVideoStopListener() {
	@Override
	public void onStop(AbsMediaPlayer mp) {
	    // State 0 is set before the client callback, so the client sees the stopped state; the
	    // player is then fully released.
	    mCurrentState = 0;
	    if (mStopListener != null) {
		mStopListener.onStop(mp);

	    }
	    release(true);
	}
    };
    private final AbsMediaPlayer.OnVideoStartListener onStartListener = new AbsMediaPlayer.OnVideoStartListener() {
	@Override
	public void onStart(AbsMediaPlayer mp) {
	    mCurrentState = 2;
	    if (mStartListener != null) {
		mStartListener.onStart(mp);
	    }
	    // Starts the converter sync loop in convert mode and the player polling loop otherwise;
	    // the release methods remove these messages again.
	    if (mConvert && playerConvert != null) {
		mHandler.sendEmptyMessage(3);
		Logger.debug(TAG, "TPlayerConvert");
	    } else {
		mHandler.sendEmptyMessage(2);
		Logger.debug(TAG, "TMediaPlayer");
	    }
	}
    };
    private final AbsMediaPlayer.OnErrorListener onErrorListener = new AbsMediaPlayer.OnErrorListener() {
	@Override
	public boolean onError(AbsMediaPlayer mp, int whatError, int extra,
		int url) {
	    // Only the first error is forwarded; later ones are swallowed until something moves the
	    // state off -1. Returning true marks each error as handled.
	    if (mCurrentState == -1) {
		return true;
	    } else {
		Logger.debug(TAG, "CorePlayer Error: " + whatError + "," + extra);
		mCurrentState = -1;
		if (mErrorListener != null) {
		    mErrorListener.onError(mp, whatError, extra, url);
		}
	    }
	    return true;
	}
    };

    private final AbsMediaPlayer.OnInfoListener onInfoListener = new AbsMediaPlayer.OnInfoListener() {
	@Override
	public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
	    // false marks every info event as not handled.
	    return false;
	}
    };

    private final AbsMediaPlayer.OnScreenShotListener onScreenShotListener = new AbsMediaPlayer.OnScreenShotListener() {

	@Override
	public void onScreenShot(String path) {
	    if (mScreenShotListener!=null) {
		mScreenShotListener.onScreenShot(path);
	    }
	}
    };
    private final AbsMediaPlayer.OnUpdateSubtitlelistener onSubtitleListener = new AbsMediaPlayer.OnUpdateSubtitlelistener() {

	@Override
	public void onUpdateSubtitle(AbsMediaPlayer mp, final String string) {
	    if (mSubtitleListener != null)
		mSubtitleListener.onUpdateSubtitle(mp, string);
	}
    };
    private final AbsMediaPlayer.OnOmxlistener onOmxListener = new AbsMediaPlayer.OnOmxlistener() {

	@Override
	public void onOmx(AbsMediaPlayer mp, String report) {
	    Logger.debug(TAG, "FLPBASE");
	    if (mOmxListener != null) {
		mOmxListener.onOmx(mp, report);
	    }
	}
    };

    private final AbsMediaPlayer.OnVideoResumeListener onResumeListener = new AbsMediaPlayer.OnVideoResumeListener() {
	@Override
	public void onResume(AbsMediaPlayer mp) {
	    // Keeps mCurrentState in step with resumes and pauses started inside the player; unlike
	    // start and pause, the play state listener is not told.
	    mCurrentState = 2;
	    if (mResumeListener != null) {
		mResumeListener.onResume(mp);
	    }
	}
    };
    private final AbsMediaPlayer.OnVideoPauseListener onPauseListener = new AbsMediaPlayer.OnVideoPauseListener() {
	@Override
	public void onPause(AbsMediaPlayer mp) {
	    mCurrentState = 3;
	    if (mPauseListener != null) {
		mPauseListener.onPause(mp);
	    }
	}
    };
    private final AbsMediaPlayer.OnBufferingUpdateListener onBufferingListener = new AbsMediaPlayer.OnBufferingUpdateListener() {
	@Override
	public void onBufferingUpdate(AbsMediaPlayer mp, int percent,
		long speed) {
	    // Passes the percent and speed on unchanged; with no listener they are dropped.
	    if (playStateListener != null) {
		playStateListener.onBufferingUpdate(percent, speed);
	    }
	}
    };

	/**
	 * Gets pause changes from start and pause and buffering updates from onBufferingListener.
	 */
	private PlayStateListener playStateListener;
}
