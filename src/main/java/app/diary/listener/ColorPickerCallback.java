/*
 * Receives color-picker events: the start of a screen pick, the chosen color as an int, hiding,
 * and seek-bar progress and touch start and stop.
 */
package app.diary.listener;

import com.warkiz.widget.IndicatorSeekBar;

import com.warkiz.widget.SeekParams;

public interface ColorPickerCallback {
	void onStartPickScreenColor();

	void onColorPick(int colorInt);

	void onHideColorPicker();

	void onSeeking(SeekParams seekParams);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);
}
