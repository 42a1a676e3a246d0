/*
 * The main subtitle settings page. It shows the stored typeface, font, char, size, location and
 * color, all read from the "renterix.me.pre" preferences. Tapping the typeface, font or char row
 * opens SubTitleSettingDetailFragment with type 0, 1 or 2. The seek bars, the color bar and the
 * key events are handled by listener objects built with this fragment, which save through the
 * static helpers and redraw through applyColorWeights. editor is only assigned in
 * onActivityCreated, so nothing that saves may run before that.
 */
package renterix.me.player.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.player.R;
import renterix.me.player.util.FileNameUtil;

public class SubTitleSettingFragment extends Fragment implements OnClickListener {
	/**
	 * Progress is the font size minus 16, so progress 0 stands for size 16.
	 */
	SeekBar fontSizeSeekBar;
	SeekBar locationSeekBar;
	private TextView typefaceValue;
	private TextView fontValue;
	private TextView charValue;
	TextView fontSizeValue;
	TextView locationValue;
	LinearLayout colorLayout;
	private LinearLayout locationLayout;
	private LinearLayout sizeLayout;
	private TextView colorSwatch0;
	private TextView colorSwatch1;
	private TextView colorSwatch2;
	private TextView colorSwatch3;
	private TextView colorSwatch4;
	private LinearLayout colorBar;
	SharedPreferences preferences;
	Editor editor;
	/**
	 * Index of the selected swatch. Swatch i is painted with SUBTITLE_COLORS[i], so values 0 to 4
	 * match the five swatches.
	 */
	int colorIndex = 0;
	private final String pageName = "SubTitleSettingFragment";

	/**
	 * The listeners are built when the fragment is constructed, before any view exists, and are
	 * attached to views in onCreateView.
	 */
	private final SeekBar.OnSeekBarChangeListener fontSizeListener = new SubTitleSizeListener(this);
	private final SeekBar.OnSeekBarChangeListener locationListener = new SubTitleLocationListener(this);
	private final View.OnTouchListener colorTouchListener = new SubTitleColorTouchListener(this);

	// Helpers used by the listener classes of this package.
	static void logEvent(SubTitleSettingFragment fragment, String type) {
		fragment.logSettingEvent(type);
	}

	/**
	 * Each save helper commits at once. They use editor, which is null until onActivityCreated has
	 * run.
	 */
	static void saveColor(SubTitleSettingFragment fragment, int index) {
		fragment.editor.putInt("subtitle.color", index);
		fragment.editor.commit();
	}

	static void saveLocation(SubTitleSettingFragment fragment, int location) {
		fragment.editor.putInt("subtitle.location", location);
		fragment.editor.commit();
	}

	static void saveFontSize(SubTitleSettingFragment fragment, int size) {
		fragment.editor.putInt("subtitle.font.size", size);
		fragment.editor.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.layout_subtitle_setting, container,
				false);
		ImageButton backButton = (ImageButton) view
				.findViewById(R.id.media_mms_button);

		TextView title = (TextView) view.findViewById(R.id.media_mms_name);

		ImageButton moreButton = (ImageButton) view
				.findViewById(R.id.media_volume_button);
		LinearLayout typefaceLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_typeface);
		LinearLayout fontLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_font);
		LinearLayout charLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_char);

		colorLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_color_layout);

		fontSizeValue = (TextView) view.findViewById(R.id.subtitle_size_value);
		locationValue = (TextView) view.findViewById(R.id.subtitle_location_value);
		typefaceValue = (TextView) view
				.findViewById(R.id.subtitle_typeface_value);
		fontSizeSeekBar = (SeekBar) view.findViewById(R.id.subtitle_smalling);
		fontSizeSeekBar.setOnSeekBarChangeListener(fontSizeListener);
		fontValue = (TextView) view.findViewById(R.id.subtitle_font_value);
		charValue = (TextView) view.findViewById(R.id.subtitle_char_value);
		locationSeekBar = (SeekBar) view.findViewById(R.id.subtitle_location);
		locationLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_location_layout);
		sizeLayout = (LinearLayout) view
				.findViewById(R.id.subtitle_size_layout);
		locationSeekBar.setOnSeekBarChangeListener(locationListener);
		colorSwatch0 = (TextView) view.findViewById(R.id.color0);
		// Each swatch gets the color at its own index, so a swatch's position is the value stored
		// under "subtitle.color".
		colorSwatch0.setBackgroundColor(FileNameUtil.SUBTITLE_COLORS[0]);
		colorSwatch1 = (TextView) view.findViewById(R.id.color1);
		colorSwatch1.setBackgroundColor(FileNameUtil.SUBTITLE_COLORS[1]);
		colorSwatch2 = (TextView) view.findViewById(R.id.color2);
		colorSwatch2.setBackgroundColor(FileNameUtil.SUBTITLE_COLORS[2]);
		colorSwatch3 = (TextView) view.findViewById(R.id.color3);
		colorSwatch3.setBackgroundColor(FileNameUtil.SUBTITLE_COLORS[3]);
		colorSwatch4 = (TextView) view.findViewById(R.id.color4);
		colorSwatch4.setBackgroundColor(FileNameUtil.SUBTITLE_COLORS[4]);

		// INVISIBLE keeps the button's space in the header.
		moreButton.setVisibility(View.INVISIBLE);

		title.setText(R.string.subtitle_setting);

		typefaceLayout.setOnClickListener(this);
		fontLayout.setOnClickListener(this);
		charLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		colorBar = (LinearLayout) view.findViewById(R.id.color_bar);
		colorBar.setOnTouchListener(colorTouchListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shared with the detail page, so an index chosen there is what the lookups below read.
		preferences = getActivity().getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// With the default of 22 the label shows 22 and the seek bar's progress is 6.
		int fontSize = preferences.getInt("subtitle.font.size",
				22);
		fontSizeValue.setText(String.valueOf(fontSize));
		// the seek bar starts at font size 16
		fontSizeSeekBar.setProgress(fontSize - 16);
		// Location is stored, shown and used as progress with no offset.
		int location = preferences.getInt("subtitle.location",
				0);
		locationValue.setText(String.valueOf(location));
		locationSeekBar.setProgress(location);

		int typefaceIndex = preferences.getInt(
				"subtitle.typeface",
				0);
		String[] typefaces = getActivity().getResources().getStringArray(
				R.array.subtitle_typeface);
		// The stored index is used directly into the array, so it must be within the array's
		// length.
		typefaceValue.setText(typefaces[typefaceIndex]);

		int fontIndex = preferences.getInt("subtitle.font",
				0);
		String[] fonts = getActivity().getResources().getStringArray(
				R.array.subtitle_fonts);
		fontValue.setText(fonts[fontIndex]);

		colorIndex = preferences.getInt("subtitle.color",
				0);
		// Only redraws the swatches for the stored index; nothing is saved here.
		applyColorWeights(colorIndex);

		int charIndex = preferences.getInt("subtitle.char",
				0);
		String[] chars = getActivity().getResources().getStringArray(
				R.array.subtitle_char);
		charValue.setText(chars[charIndex]);

		// Key listeners are attached here rather than in onCreateView, after editor exists for
		// them to save with.
		colorLayout.setOnKeyListener(new SubTitleColorKeyListener(this));
		locationLayout.setOnKeyListener(new SubTitleLocationKeyListener(this));
		sizeLayout.setOnKeyListener(new SubTitleSizeKeyListener(this));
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

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The type numbers 0, 1 and 2 match the cases in
		// SubTitleSettingDetailFragment; type 3 is not opened from this page.
		if (v.getId() == R.id.media_mms_button) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == R.id.subtitle_typeface) {
			logSettingEvent("type_face");
			openDetail(0);
		} else if (v.getId() == R.id.subtitle_font) {
			logSettingEvent("font");
			openDetail(1);
		} else if (v.getId() == R.id.subtitle_char) {
			logSettingEvent("char");
			openDetail(2);
		}
	}

	/**
	 * Replaces this page in fragment_container and adds the change to the back stack, so the
	 * detail page's back button pops back to this page.
	 */
	private void openDetail(int type) {
		Fragment fragment = Fragment.instantiate(getActivity(),
				SubTitleSettingDetailFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putInt("type.extra", type);
		fragment.setArguments(bundle);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Gives the selected swatch a height of 46 and the other four a height of 32. For example,
	 * index 2 makes colorSwatch2 taller and the rest short. An index outside 0 to 4 leaves all
	 * five unchanged. The method is package-private so the color listeners can call it after the
	 * selection changes.
	 */
	final void applyColorWeights(int index) {
		switch (index) {
		case 0:
			colorSwatch0.setLayoutParams(selectedLayoutParams());
			colorSwatch1.setLayoutParams(normalLayoutParams());
			colorSwatch2.setLayoutParams(normalLayoutParams());
			colorSwatch3.setLayoutParams(normalLayoutParams());
			colorSwatch4.setLayoutParams(normalLayoutParams());
			break;
		case 1:
			colorSwatch0.setLayoutParams(normalLayoutParams());
			colorSwatch1.setLayoutParams(selectedLayoutParams());
			colorSwatch2.setLayoutParams(normalLayoutParams());
			colorSwatch3.setLayoutParams(normalLayoutParams());
			colorSwatch4.setLayoutParams(normalLayoutParams());
			break;
		case 2:
			colorSwatch0.setLayoutParams(normalLayoutParams());
			colorSwatch1.setLayoutParams(normalLayoutParams());
			colorSwatch2.setLayoutParams(selectedLayoutParams());
			colorSwatch3.setLayoutParams(normalLayoutParams());
			colorSwatch4.setLayoutParams(normalLayoutParams());
			break;
		case 3:
			colorSwatch0.setLayoutParams(normalLayoutParams());
			colorSwatch1.setLayoutParams(normalLayoutParams());
			colorSwatch2.setLayoutParams(normalLayoutParams());
			colorSwatch3.setLayoutParams(selectedLayoutParams());
			colorSwatch4.setLayoutParams(normalLayoutParams());
			break;
		case 4:
			colorSwatch0.setLayoutParams(normalLayoutParams());
			colorSwatch1.setLayoutParams(normalLayoutParams());
			colorSwatch2.setLayoutParams(normalLayoutParams());
			colorSwatch3.setLayoutParams(normalLayoutParams());
			colorSwatch4.setLayoutParams(selectedLayoutParams());
			break;
		}
	}

	/**
	 * A new params object is made on each call, so no two swatches share one instance. Heights are
	 * in pixels and each swatch has weight 1.
	 */
	private static LinearLayout.LayoutParams selectedLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 46, 1);
	}

	private static LinearLayout.LayoutParams normalLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 32, 1);
	}

	private void logSettingEvent(String type) {
		// Logs the "setting" event with the name of the tapped row as its value.
		MobclickAgent.onEvent(getActivity(), "setting", type);
	}
}
