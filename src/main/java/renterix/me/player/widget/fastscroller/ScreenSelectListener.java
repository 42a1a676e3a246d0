package renterix.me.player.widget.fastscroller;

/**
 * Told of the choices made in the filter and sort panel (ScreenListView) and its value list
 * (ScreenTypeListView).
 */
public interface ScreenSelectListener {
	/**
	 * A criterion row was tapped: its values are wanted.
	 */
	void onScreenSelected(int index);

	/**
	 * A value of criterion titleType was chosen; null chooses all.
	 */
	void onTypeSelected(int titleType, String value);

	/**
	 * The value list was left without a choice.
	 */
	void onTypeBack();

	/**
	 * The panel was confirmed.
	 */
	void onConfirm();

	void onSearch(String keyword);

	void onResetChoices();
}
