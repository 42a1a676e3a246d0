package renterix.me.player.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import renterix.me.player.R;
import renterix.me.player.view.fragment.ThumbnailFragment;

/**
 * The one host of the screens that are fragments, picked by the intent's action; each fragment
 * reads its extras from this activity's intent.
 */
public class FragmentDialogActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dialog);
		if (savedInstanceState == null) {
			String action = getIntent().getAction();
			Fragment fragment = null;
			if ("action.selvevel.album".equals(action)) {
				fragment = new ThumbnailFragment();
			}
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, fragment).commit();
			}
		}
	}
}
