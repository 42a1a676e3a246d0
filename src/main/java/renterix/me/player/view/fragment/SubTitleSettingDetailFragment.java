/*
 * A detail screen where the user picks one value for a single subtitle setting from a list. The
 * integer passed under "type.extra" decides which string array is listed and which preference key
 * holds the choice. onActivityCreated reads the stored index and highlights that row. onItemClick
 * writes the tapped position back under the same key and moves the highlight. onCreateView must
 * run before onActivityCreated, because the adapter and title are set on views found there.
 */
package renterix.me.player.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.player.R;
import renterix.me.player.api.adapter.TextListAdapter;

public class SubTitleSettingDetailFragment extends Fragment implements
		OnClickListener, OnItemClickListener {
	private TextView titleView;
	private ListView listView;
	/**
	 * Set once in onCreate. 0 is typeface, 1 is font, 2 is subtitle char and 3 is the "wifi.char"
	 * key; any other value leaves the list empty and stores nothing on click.
	 */
	private int type;
	private SharedPreferences preferences;
	/**
	 * One Editor is kept and reused for every commit in onItemClick.
	 */
	private Editor editor;
	private TextListAdapter adapter;
	public final String pageName = "SubTitleSettingDetailFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle; if it lacks "type.extra", getInt
		// returns 0 and the typeface list is shown.
		type = getArguments().getInt("type.extra");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here rather than in onCreateView, but listView must already have
		// been found there.
		adapter = new TextListAdapter(getActivity());
		listView.setAdapter(adapter);
		// This is the same preferences file that SubTitleSettingFragment reads, so an index saved
		// here is what that page looks up in the matching array.
		preferences = getActivity().getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
		editor = preferences.edit();
		switch (type) {
			case 0:
				titleView.setText(R.string.subtitle_typeface);
				String[] typefaces = getActivity().getResources().getStringArray(R.array.subtitle_typeface);
				// A missing key gives 0, so the first entry is highlighted until the user picks
				// one.
				int typefaceIndex = preferences.getInt("subtitle.typeface", 0);
				adapter.setSelection(typefaceIndex);
				adapter.setItems(typefaces,  true);
				break;
			case 1:
				titleView.setText(R.string.subtitle_font);
				String[] fonts = getActivity().getResources().getStringArray(R.array.subtitle_fonts);
				int fontIndex = preferences.getInt("subtitle.font",  0);
				adapter.setSelection(fontIndex);
				adapter.setItems(fonts, true);
				break;
			case 2:
				titleView.setText(R.string.subtitle_char);
				String[] chars = getActivity().getResources().getStringArray(R.array.subtitle_char);
				int charIndex = preferences.getInt("subtitle.char",  0);
				adapter.setSelection(charIndex);
				adapter.setItems(chars, true);
				break;
			case 3:
				// Shares the title and array of case 2 but keeps its own key, so the two stored
				// indexes change independently.
				titleView.setText(R.string.subtitle_char);
				String[] wifiChars = getActivity().getResources().getStringArray(R.array.subtitle_char);
				int wifiCharIndex = preferences.getInt("wifi.char",  0);
				adapter.setSelection(wifiCharIndex);
				adapter.setItems(wifiChars, true);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_setting_detail, container,
				false);

		ImageButton backButton = (ImageButton) view
				.findViewById(R.id.media_mms_button);
		backButton.setOnClickListener(this);

		titleView = (TextView) view.findViewById(R.id.media_mms_name);

		ImageButton volumeButton = (ImageButton) view
				.findViewById(R.id.media_volume_button);
		// INVISIBLE rather than GONE keeps the button's space, so the title keeps its place in the
		// header.
		volumeButton.setVisibility(View.INVISIBLE);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_mms_button) {
			// Returns to the page that pushed this one with addToBackStack.
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is stored as is and later used as an array index. For example, tapping
		// the third row with type 1 stores 2 under "subtitle.font", which the settings page shows
		// as fonts[2].
		switch (type) {
			case 0:
				editor.putInt("subtitle.typeface", position);
				editor.commit();
				break;
			case 1:
				editor.putInt("subtitle.font", position);
				editor.commit();
				break;
			case 2:
				editor.putInt("subtitle.char", position);
				editor.commit();
				break;
			case 3:
				editor.putInt("wifi.char", position);
				editor.commit();
				break;
		}
		// The highlight moves even for an unknown type, and notifyDataSetChanged redraws the rows
		// so the change is visible.
		adapter.setSelection(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
}
