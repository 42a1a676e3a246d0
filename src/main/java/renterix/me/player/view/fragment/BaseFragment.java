package renterix.me.player.view.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the main screen. The main screen clears and reloads the page it turns to.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void clearData();

	public abstract void loadData();
}
