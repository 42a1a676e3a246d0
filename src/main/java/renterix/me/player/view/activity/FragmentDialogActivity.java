package renterix.me.player.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import renterix.me.player.R;
import renterix.me.player.view.fragment.MediaServerFragment;
import renterix.me.player.view.fragment.ServerFolderFragment;
import renterix.me.player.view.fragment.ServerPickFragment;
import renterix.me.player.view.fragment.SubTitleSettingFragment;
import renterix.me.player.view.fragment.SubtitleFragment;
import renterix.me.player.view.fragment.ThumbnailFragment;
import renterix.me.player.view.fragment.TrackFragment;

/**
 * The one host of the screens that are fragments, picked by the intent's action; each fragment
 * reads its extras from this activity's intent.
 */
public class FragmentDialogActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener {
	/** The audio track picker of the video that plays. */
	public static final String ACTION_TRACK = "action.selvevel.track";
	/** The subtitle picker of the video that plays; result 3 asks for the system subtitles. */
	public static final String ACTION_SUBTITLE = "action.selvevel.subtitle";
	/** The subtitles' appearance settings. */
	public static final String ACTION_SUBTITLE_SETTING = "action.selvevel.subtitle.setting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dialog);
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		if (savedInstanceState == null) {
			String action = getIntent().getAction();
			Fragment fragment = null;
			if ("action.selvevel.album".equals(action)) {
				fragment = new ThumbnailFragment();
			} else if (ACTION_TRACK.equals(action)) {
				fragment = new TrackFragment();
			} else if ("action.selvevel.server".equals(action)) {
				fragment = new ServerPickFragment();
			} else if ("action.selvevel.servers".equals(action)) {
				fragment = new MediaServerFragment();
			} else if ("action.selvevel.folders".equals(action)) {
				fragment = new ServerFolderFragment();
			} else if (ACTION_SUBTITLE.equals(action)) {
				fragment = new SubtitleFragment();
			} else if (ACTION_SUBTITLE_SETTING.equals(action)) {
				fragment = new SubTitleSettingFragment();
			}
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, fragment).addToBackStack(null).commit();
			}
		}
	}

	/**
	 * Back leaves the server page through its controller, which hands the server chosen on to the
	 * app; a page opened over it closes first.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment instanceof MediaServerFragment && getSupportFragmentManager().getBackStackEntryCount() == 1) {
			((MediaServerFragment) fragment).finishWithResult();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The first screen is on the back stack too, so that its Back, which pops the stack, closes
	 * this host.
	 */
	@Override
	public void onBackStackChanged() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		}
	}

	/**
	 * The fragments start activities through this one, so their results are handed on to the
	 * fragment shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
