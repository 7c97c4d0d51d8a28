package app.diary.listener;

import com.warkiz.widget.IndicatorSeekBar;

import f.y.a.g_2;

/**
 * Receives color picker events, including touch start and stop on its IndicatorSeekBar.
 */
public interface ColorPickerCallback {
	void onStartPickScreenColor();

	void onColorPick(int colorInt);

	void onHideColorPicker();

	void onSeeking(g_2 seekParams);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);
}
