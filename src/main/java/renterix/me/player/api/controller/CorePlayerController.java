/*
 * Playback control overlay for a video screen. It either lives inline in a layout (attribute
 * constructor) or is inflated into a PopupWindow pinned to the bottom of the screen (context
 * constructor plus setAnchorView). Both paths end in bindViews, which finds the buttons, seek bar,
 * volume bar and time labels and hooks up the shared click and seek listeners; later updates
 * null-check each view because a layout may omit it. A PlaybackController supplies playing state,
 * position and play mode, and receives play, pause and hide-timer calls. ControllerHandler message
 * 2 is sent on show and enableControls and removed on hide, onDismiss and disableControls.
 * disableControls and enableControls swap the repeat, lock and collect buttons between disabled
 * and enabled states and set the buttonsDisabled flag that show consults.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import renterix.me.player.R;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;
import renterix.me.player.util.TimeFormat;

/**
 * Overlay with playback controls, shown inline or in a popup window.
 */
public class CorePlayerController extends FrameLayout implements PopupWindow.OnDismissListener
{
  private Context context;
  /**
   * Created only by the one-argument constructor; inline instances leave it null.
   */
  PopupWindow popupWindow;
  /**
   * In inline mode this is the controller itself; in popup mode it is the layout inflated by
   * setAnchorView.
   */
  View contentView;
  private boolean inlineMode = false;
  /**
   * Records that setPopupWindowFocusable turned focus on, so onDismiss can treat a focusable
   * dismissal as a back press.
   */
  private boolean popupFocusable = false;
  
  private View anchorView;
  private TextView fitWindowView;
  private AudioManager audioManager;
  /**
   * True from a successful show until hide or onDismiss; show checks it so the popup is not placed
   * twice.
   */
  boolean showing;

  PlaybackController playerControl;
  /**
   * While set, refreshProgress and updateProgress leave the time bar and labels untouched.
   */
  boolean seeking;
  /**
   * Set by disableControls and cleared by enableControls; while set, show neither sends message 2
   * nor updates the play button.
   */
  boolean buttonsDisabled = false;
  private int maxVolume;
  /**
   * Both are written by updateProgress; refreshProgress writes only duration.
   */
  long position, duration;
  private ImageButton playButton;
  private ImageButton nextButton;
  private ImageButton prevButton;
  private ImageButton rewindButton;
  private ImageButton fastForwardButton;
  ImageButton repeatButton;
  private ImageButton collectButton;
  private ImageButton lockButton;
  private SeekBar volumeBar;
  ProgressBar progressBar;
  TextView currentTime, remainingTime;
  
  /**
   * Message 2 on this handler is added by show and enableControls and removed by hide, onDismiss
   * and disableControls.
   */
  final Handler handler = new ControllerHandler(this);
  private final OnClickListener clickListener = new ControllerClickListener(this);
  private final SeekBar.OnSeekBarChangeListener seekListener = new ControllerSeekListener(this);
  /**
   * Attached to the fit-window view by setFitWindowView.
   */
  private final View.OnLayoutChangeListener layoutListener = new PlayerLayoutListener(this);
  VideoSizeListener videoSizeListener;
  AirPlaySeekListener airPlaySeekListener;

  // Reads position and duration from the player and updates the time bar; returns the position.
  static long refreshProgress(final CorePlayerController controller)
  {
      long pos;
      // With no player, or while the user is seeking, it returns 0 and changes no view.
      if (controller.playerControl != null && !controller.seeking) {
          pos = controller.playerControl.getCurrentPosition();
          final long dur = controller.playerControl.getDuration();
          // A duration of 0 or less would divide by zero, so the bar keeps its previous value
          // while the labels still update.
          if (controller.progressBar != null && dur > 0L) {
              // Per-mille of the 0–1000 bar, multiplied before dividing to keep precision;
              // position 30000 of 120000 gives 1000*30000/120000 = 250.
              final long progress = 1000L * pos / dur;
              controller.progressBar.setProgress((int) progress);
              Logger.debug("CorePlayerController", "position"+pos+"duration"+dur);
          }
          controller.duration = dur;
          if (controller.remainingTime != null) {
              // For the same example the label shows "-" followed by the formatted 90000.
              controller.remainingTime.setText("-"+TimeFormat.format(dur - pos));
          }
          if (controller.currentTime != null) {
              controller.currentTime.setText(TimeFormat.format(pos));
          }
      }
      else {
          pos = 0L;
      }
      return pos;
  }

  // Shows the player's current play mode on the repeat button.
  static void updateRepeatButton(final CorePlayerController controller)
  {
      // Only the views are null-checked, so playerControl must already be set. Play modes 0 to 3
      // map to the repeat-all, repeat-single, repeat and random icons. The mode is also stored as
      // the button's tag, so disableControls and enableControls can later pick the matching icon.
      // Any other mode leaves the button as it was.
      if (controller.contentView != null && controller.repeatButton != null) {
          switch (controller.playerControl.getPlayMode()) {
              case 0: {
                  controller.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_all);
                  controller.repeatButton.setTag(Integer.valueOf(0));
                  break;
              }
              case 1: {
                  controller.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_single);
                  controller.repeatButton.setTag(Integer.valueOf(1));
                  break;
              }
              case 2: {
                  controller.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat);
                  controller.repeatButton.setTag(Integer.valueOf(2));
                  break;
              }
              case 3: {
                  controller.repeatButton.setImageResource(R.drawable.core_playmode_btn_random);
                  controller.repeatButton.setTag(Integer.valueOf(3));
                  break;
              }
              default: {
                  break;
              }
          }
      }
  }
  
  public CorePlayerController(final Context _context)
  {
      super(_context);
      // The field initializer has just set inlineMode to false, so this constructor always builds
      // the popup.
      if (!this.inlineMode)
      {
          this.initContext(_context);
          this.popupWindow = new PopupWindow(this.context);
          // Starts non-focusable so the popup does not take key events; setPopupWindowFocusable
          // can change this.
          this.popupWindow.setFocusable(false);
          this.popupWindow.setBackgroundDrawable(null);
          this.popupWindow.setOutsideTouchable(true);
          // Any dismissal then runs onDismiss, which resets showing and removes message 2.
          this.popupWindow.setOnDismissListener(this);
      }
  }
  
  /**
   * Inflated from XML: the view is its own content, and binding happens in onFinishInflate once
   * its children exist.
   */
  public CorePlayerController(final Context context, final AttributeSet attrs)
  {
      super(context, attrs);
      this.contentView = this;
      this.inlineMode = true;
      this.initContext(context);
  }
  
  private boolean initContext(final Context _context)
  {
      this.context = _context;
      // The AudioManager is used only to size the volume bar.
      this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
      return true;
  }

  @Override
  public void onFinishInflate() {
      // In popup mode contentView is still null here, so binding waits for setAnchorView.
      if (this.contentView != null) {
          this.bindViews(this.contentView);
      }
  }
  
  /**
   * Must be called before show, which refuses to appear without an anchor attached to a window. In
   * popup mode each call discards the previous children, inflates a fresh layout into this view
   * and rebinds. Listeners given earlier to the old next, previous, lock or collect buttons are
   * therefore not carried over.
   */
  public void setAnchorView(final View view) {
      this.anchorView = view;
      if (!this.inlineMode)
      {
          this.removeAllViews();
          final LayoutInflater inflate = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          this.contentView = inflate.inflate(R.layout.core_movie_controller,this);
          this.contentView.setFitsSystemWindows(true);
          this.popupWindow.setContentView(this.contentView);
          this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // makes whole screen the popup controller width
          this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      this.bindViews(this.contentView);
  }
  
  public void setFitWindowView(final TextView view) {
      this.fitWindowView = view;
      // Removing before adding keeps the listener from being registered twice when the same view
      // is passed again.
      if(this.fitWindowView != null)
          this.fitWindowView.removeOnLayoutChangeListener(this.layoutListener);
      if(this.fitWindowView != null)
          this.fitWindowView.addOnLayoutChangeListener(this.layoutListener);
  }
  
  /**
   * Once views are bound, updatePlayButton reads from the player; until one is set it leaves the
   * button as it is.
   */
  public void setCorePlayerController(final PlaybackController playerControl) {
      this.playerControl = playerControl;
      this.updatePlayButton();
  }
  
  public void setOnShowVideoSize(final VideoSizeListener videoSizeListener) {
      this.videoSizeListener = videoSizeListener;
  }

  /**
   * Shows the pause icon while playing and the play icon otherwise. It does nothing until the
   * views are bound and a player is set.
   */
  final void updatePlayButton() {
      if (this.contentView != null && this.playButton != null && this.playerControl != null) {
          if (this.playerControl.isPlaying()) {
              this.playButton.setImageResource(R.drawable.core_pause_icon);
          }else {
              this.playButton.setImageResource(R.drawable.core_play_button);

          }
      }
  }

  /**
   * Unlike updatePlayButton, this needs both playButton and playerControl set, and it never
   * switches back to the play icon.
   */
  public void setPauseDrawable() {      
	  if (this.playerControl.isPlaying()) {    	  
         this.playButton.setImageResource(R.drawable.core_pause_icon);
     }      
  }
  public void setPlayDrawable() {            
         this.playButton.setImageResource(R.drawable.core_play_button);    
  }
  /**
   * The popup is placed only if the anchor is attached to a window and the controller is not
   * already showing. Even when nothing is placed, enabled controls still get message 2 and a
   * play-button refresh.
   */
  public final void show() {
      if (!this.showing && this.anchorView != null && this.anchorView.getWindowToken() != null)
      {
          if (this.playButton != null) {
              this.playButton.requestFocus();
          }
          if (this.inlineMode) {
              this.setVisibility(View.VISIBLE);
          }
          else {
              final int padding = (int)this.context.getResources().getDimension(R.dimen.core_movie_controller_padding);
              final int timebarHeight = (int)this.context.getResources().getDimension(R.dimen.movie_controller_timebar_height);
              // The context must be an Activity here; a density of 3.0 adds 6 px.
              final int densityPadding = (int)(AppConfig.getDensity((Activity)this.context) * 2.0f);
              // Example: padding 20, time bar height 60 and density 3.0 give 20+60+6 = 86, so on a
              // 1920-pixel-high screen the popup's top sits at y = 1834.
              int bottomHeight = timebarHeight + padding + densityPadding;
              final int screenHeight = AppConfig.getScreenHeight((Activity)this.context);
              final int screenWidth = AppConfig.getScreenWidth((Activity)this.context);
              // No gravity positions the popup by absolute x and y from the top-left corner.
              this.popupWindow.showAtLocation(this.anchorView,Gravity.NO_GRAVITY,0,screenHeight-bottomHeight);
              // Resizes the shown popup to the full screen width while its height stays
              // wrap-content.
              this.popupWindow.update(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
              
          }
          this.showing = true;
      }
      if (!this.buttonsDisabled) {
          this.handler.sendEmptyMessage(2);
          this.updatePlayButton();
      }
  }
  
  public final boolean isShowing() {
      return this.showing;
  }
  
  public final void hide() {
      // Without an anchor, show could never have displayed anything.
      if (this.anchorView == null) {
          return;
      }
      if (this.showing) {
          // An IllegalArgumentException from hiding or dismissing is swallowed, and showing is
          // cleared either way.
          try {
              this.handler.removeMessages(2);
              if (this.inlineMode) {
                  this.setVisibility(View.GONE);
              }
              else
              {
                  this.popupWindow.dismiss();
              }
          }
          catch (IllegalArgumentException ex) {}
          this.showing = false;
      }
  }

  /**
   * Every view is optional, and a lookup that returns null is skipped. Only play, rewind,
   * fast-forward and repeat get the shared click listener here. Next, previous, lock and collect
   * rely on the set…Listener methods, which must be called after binding.
   */
  private void bindViews(final View view) {
      this.playButton = (ImageButton)view.findViewById(R.id.core_movie_controller_play);
      if (this.playButton != null) {
          this.playButton.requestFocus();
          this.playButton.setOnClickListener(this.clickListener);
      }
      this.nextButton = (ImageButton)view.findViewById(R.id.core_movie_controller_next);
      if (this.nextButton != null) {
          this.nextButton.requestFocus();
      }
      this.rewindButton = (ImageButton)view.findViewById(R.id.core_movie_controller_backward);
      if (this.rewindButton != null) {
          this.rewindButton.requestFocus();
          this.rewindButton.setOnClickListener(this.clickListener);
      }
      this.fastForwardButton = (ImageButton)view.findViewById(R.id.core_movie_controller_forward);
      if (this.fastForwardButton != null) {
          this.fastForwardButton.requestFocus();
          this.fastForwardButton.setOnClickListener(this.clickListener);
      }
      this.prevButton = (ImageButton)view.findViewById(R.id.core_movie_controller_prev);
      if (this.prevButton != null) {
          this.prevButton.requestFocus();
      }
      this.repeatButton = (ImageButton)view.findViewById(R.id.core_movie_controller_repeat);
      if (this.repeatButton != null) {
          this.repeatButton.requestFocus();
          this.repeatButton.setOnClickListener(this.clickListener);
      }
      this.progressBar = (ProgressBar)view.findViewById(R.id.core_movie_controller_timeseekbar);
      if (this.progressBar != null) {
         if (this.progressBar instanceof SeekBar) {
             final SeekBar seekbar = (SeekBar)this.progressBar;
             seekbar.setOnSeekBarChangeListener(this.seekListener);
         }
         // The 0–1000 range matches the per-mille values computed in refreshProgress and
         // updateProgress.
         this.progressBar.setMax(1000);
      }
      this.volumeBar = (SeekBar)view.findViewById(R.id.core_movie_controller_volumebar);
      if (this.volumeBar != null) {
          // The bar's range equals the music stream's volume steps.
          this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          this.volumeBar.setMax(this.maxVolume);
      }
      this.remainingTime = (TextView)view.findViewById(R.id.core_movie_controller_time);
      this.currentTime = (TextView)view.findViewById(R.id.core_movie_controller_time_current);
      this.lockButton = (ImageButton)view.findViewById(R.id.core_movie_controller_lock);
      if(this.lockButton != null)
    	  this.lockButton.requestFocus();
      this.collectButton = (ImageButton)view.findViewById(R.id.core_movie_controller_collect);
      if(this.collectButton!=null)
    	  this.collectButton.requestFocus();
  }
  
  /**
   * With no player, only the icon refresh runs, and updatePlayButton then does nothing.
   */
  public final void togglePlayPause() {
	  Logger.debug("player", "playing3"+(this.playerControl != null && this.playerControl.isPlaying()));
      if (this.playerControl != null && this.playerControl.isPlaying()) {
          this.playerControl.pause();
      }
      else if(this.playerControl != null) {
          this.playerControl.start();
      }
      this.updatePlayButton();
  }
  
  @Override
  public void setEnabled(final boolean enabled) {
      super.setEnabled(enabled);
  }
  
  /**
   * Has an effect only once bindViews has found the button; a later setAnchorView in popup mode
   * replaces the button, so the listener must be set again.
   */
  public void setNextButtonListener(final OnClickListener listener) {
      if (this.nextButton != null) {
          this.nextButton.setOnClickListener(listener);
      }
  }
  
  public void setPrevButtonListener(final OnClickListener listener) {
      if (this.prevButton != null) {
          this.prevButton.setOnClickListener(listener);
      }
  }
  
  public void setLockListener(final OnClickListener listener){
	  if(this.lockButton != null){
		  this.lockButton.setOnClickListener(listener);
	  }
  }
  
  public void setCollectListener(final OnClickListener listener){
	  if(this.collectButton != null){
		  this.collectButton.setOnClickListener(listener);
	  }
  }
  
  public void setCollectButtonVisible(final int visibility){
	  if(this.collectButton != null){
		  this.collectButton.setVisibility(visibility);
	  }
  }
  
  public final ImageButton getCollectButton(){
	  return this.collectButton;
  }
  
  /**
   * Passing false selects the drawable whose name ends in _enable.
   */
  public void setNextButtonEnable(final boolean enabled) {
      if (this.nextButton != null) {
          this.nextButton.setEnabled(enabled);
          if(enabled){
              this.nextButton.setImageResource(R.drawable.core_next_album_button);
          }else{
              this.nextButton.setImageResource(R.drawable.core_next_album_button_enable);
          }
      }
  }
  
  public void setPrevButtonEnable(final boolean enabled) {
      if (this.prevButton != null) {
          this.prevButton.setEnabled(enabled);
          if(enabled){
              this.prevButton.setImageResource(R.drawable.core_pre_button);
          }else{
              this.prevButton.setImageResource(R.drawable.core_pre_button_enable);
          }
      }
  }

  /**
   * Also resets the progress bar to 0, whichever way it is switched.
   */
  public void setButtonEnable(final boolean enabled) {
      if (this.repeatButton != null) {
          this.repeatButton.setEnabled(enabled);
      }
      if (this.playButton != null) {
          this.playButton.setEnabled(enabled);
      }
      if (this.prevButton != null) {
          this.prevButton.setEnabled(enabled);
      }
      if (this.nextButton != null) {
          this.nextButton.setEnabled(enabled);
      }
      if (this.rewindButton != null) {
          this.rewindButton.setEnabled(enabled);
      }
      if (this.fastForwardButton != null) {
          this.fastForwardButton.setEnabled(enabled);
      }
      if (this.progressBar != null) {
          this.progressBar.setEnabled(enabled);
          this.progressBar.setProgress(0);
      }
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
      boolean handled = false;
      Logger.debug("CorePlayerController", "dispatchKeyEvent----"+event);
      final int keyCode = event.getKeyCode();
      // Only the first down event of a press triggers an action; key repeats and up events do not.
      final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
      // For these toggle keys, repeats and up events still reset the hide timer and pass on to the
      // superclass.
      if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
              || keyCode == KeyEvent.KEYCODE_SPACE) {
          if (uniqueDown) {
              this.togglePlayPause();
              if (this.playerControl != null) {
                  this.playerControl.resetHideTimer();
              }
              if (this.playButton != null) {
                  this.playButton.requestFocus();
              }
          }
          if (this.playerControl != null) {
              this.playerControl.resetHideTimer();
          }
          handled = super.dispatchKeyEvent(event);
      }
      else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
          // Play starts only a paused player, and pause or stop below pauses only a playing one,
          // so a repeated key changes nothing; both are consumed either way.
          if (uniqueDown && this.playerControl != null && !this.playerControl.isPlaying()) {
              this.playerControl.start();
              this.updatePlayButton();
              if (this.playerControl != null) {
                  this.playerControl.resetHideTimer();
              }
          }
          handled = true;
      }
      else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
          if (uniqueDown && this.playerControl != null && this.playerControl.isPlaying()) {
              this.playerControl.pause();
              this.updatePlayButton();
              if (this.playerControl != null) {
                  this.playerControl.resetHideTimer();
              }
          }
          handled = true;
      }
      else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
              || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_CAMERA) {
          // Volume and camera keys pass on without resetting the hide timer.
          handled = super.dispatchKeyEvent(event);
      }
      else if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Hides the controls before forwarding back to the Activity; without a player, back is
          // still consumed but does nothing.
          if (uniqueDown && this.playerControl != null) {
              this.playerControl.hideController();
              ((Activity) this.getContext()).onBackPressed();
          }
          handled = true;
      }
      else {
          if (this.playerControl != null) {
              this.playerControl.resetHideTimer();
          }
          handled = super.dispatchKeyEvent(event);
      }
      return handled;
  }
  
  public void setPopupWindowFocusable(final boolean focusable) {
      // Has no effect on inline instances, which have no popup.
      if (this.popupWindow != null) {
          this.popupFocusable = focusable;
          this.popupWindow.setFocusable(focusable);
      }
  }
  
  /**
   * However the popup is dismissed, the controls no longer show and their refreshes stop. A
   * dismissal while focusable, from the back key or an outside touch, is also handled like back.
   * The flag is cleared first so this runs once per focusable period.
   */
  public void onDismiss() {
      this.handler.removeMessages(2);
      this.showing = false;
      if (this.playerControl != null && this.popupFocusable) {
          this.popupFocusable = false;
          if (this.popupWindow != null) {
              this.popupWindow.setFocusable(false);
          }
          this.playerControl.hideController();
          ((Activity) this.getContext()).onBackPressed();
      }
  }
  
  /**
   * Reads the repeat button's tag (0 if never set) to swap in the disabled icon for the current
   * play mode; tags outside 0–3 keep their icon. It also disables the lock and collect buttons and
   * removes message 2. It then sets buttonsDisabled, so later show calls do not send message 2
   * again.
   */
  public final void disableControls() {
	  if(this.handler != null)
      this.handler.removeMessages(2);
      if (this.repeatButton != null) {
          this.repeatButton.setEnabled(false);
          final Integer tag = (Integer)this.repeatButton.getTag();
          switch ((tag == null) ? 0 : tag) {
              default: {
                  break;
              }
              case 0: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_all_disable);
                  this.repeatButton.setTag(new Integer(0));
                  break;
              }
              case 1: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_single_disable);
                  this.repeatButton.setTag(new Integer(1));
                  break;
              }
              case 2: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_disable);
                  this.repeatButton.setTag(new Integer(2));
                  break;
              }
              case 3: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_random_disable);
                  this.repeatButton.setTag(new Integer(3));
                  break;
              }
          }
      }
      if (this.lockButton != null) {
          this.lockButton.setEnabled(false);
          this.lockButton.setImageResource(R.drawable.core_movie_controller_lock_disable);
      }
      if(this.collectButton != null){
    	  this.collectButton.setEnabled(false);
    	  this.collectButton.setImageResource(R.drawable.core_collect_disable);
      }
      this.buttonsDisabled = true;
  }
  
  /**
   * Mirrors disableControls using the same tag to restore the enabled repeat icon. The lock button
   * gets the unlock icon, and message 2 is sent again before the flag clears.
   */
  public final void enableControls() {
      if (this.repeatButton != null) {
          this.repeatButton.setEnabled(true);
          final Integer tag = (Integer)this.repeatButton.getTag();
          switch ((tag == null) ? 0 : tag) {
              default: {
                  break;
              }
              case 0: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_all);
                  this.repeatButton.setTag(new Integer(0));
                  break;
              }
              case 1: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat_single);
                  this.repeatButton.setTag(new Integer(1));
                  break;
              }
              case 2: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_repeat);
                  this.repeatButton.setTag(new Integer(2));
                  break;
              }
              case 3: {
                  this.repeatButton.setImageResource(R.drawable.core_playmode_btn_random);
                  this.repeatButton.setTag(new Integer(3));
                  break;
              }
          }
      }
      if (this.lockButton != null) {
          this.lockButton.setEnabled(true);
          this.lockButton.setImageResource(R.drawable.core_unlock_btn);
      }
      if(this.collectButton != null){
    	  this.collectButton.setEnabled(true);
      }
    if(this.handler != null)
      this.handler.sendEmptyMessage(2);
      this.buttonsDisabled = false;
  }

  public void setAirPlaySeekListener(final AirPlaySeekListener listener) {
      this.airPlaySeekListener = listener;
  }
  
  /**
   * Unlike refreshProgress, this takes position and duration as arguments, re-enables a bar that
   * resetProgress disabled, and stores both values in the fields; nothing happens while seeking.
   */
  public final void updateProgress(final long position, final long duration)
  {
      if (this.seeking)
      {
          return;
      }

      long progress = 0L;
      if(this.progressBar != null){
    	  this.progressBar.setEnabled(true);
    	  if (duration > 0L) {
    		  // Position 45000 of 90000 gives 1000*45000/90000 = 500, the bar's midpoint; a
    		  // duration of 0 or less leaves the bar unchanged.
    		  progress = (1000L * position / duration);
    		  this.progressBar.setProgress((int) progress);
    		  Logger.debug("CorePlayerController", "position"+position+"duration"+duration);
    	  }
      }
      
      this.position = position;
      this.duration = duration;
      
      if (this.remainingTime != null)
      {
          this.remainingTime.setText("-"+TimeFormat.format(this.duration - this.position));
      }
     
      if (this.currentTime != null) {
          // A negative position shows as zero on the current-time label, but the remaining label
          // above uses the raw value.
          if(this.position >= 0){
              this.currentTime.setText(TimeFormat.format(this.position));
          }else{
              this.currentTime.setText(TimeFormat.format(0L));
          }
      }
  }
  
  /**
   * Only the views return to zero, and the bar stays disabled until updateProgress runs; the
   * position and duration fields keep their last values.
   */
  public final void resetProgress() {
	  if(this.progressBar != null){
		  this.progressBar.setProgress(0);
		  this.progressBar.setEnabled(false);
	  }
	  if(this.remainingTime != null){
		  this.remainingTime.setText("-"+TimeFormat.format(0));
	  }
	  if(this.currentTime != null){
		  this.currentTime.setText(TimeFormat.format(0));
	  }
  }
  
  public final void setPlayingIcon(int playMode){
	  // Play mode 1 shows the pause icon; any other value shows the play icon.
	  if(this.playButton != null)
      this.playButton.setImageResource(playMode == 1?R.drawable.core_pause_icon:R.drawable.core_play_button);
  }
}
