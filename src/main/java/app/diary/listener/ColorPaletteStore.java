/*
 * Supplies the built-in palette and persists the user's remembered colors as one comma-separated
 * string of integers under the color_picker_remember_colors preference. saveRememberedColors
 * writes the format that getRememberedColors parses back.
 */
package app.diary.listener;

import android.text.TextUtils;
import android.util.Log;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorPaletteStore {
	public List<String> getDefaultColors() {
		// Arrays.asList gives a fixed-size list of 48 hex strings, so adding or removing entries
		// throws UnsupportedOperationException.
		return Arrays.asList("#FFFFFF #D5D5DE #B5B5BF #909099 #47474C #000000 #FEFCF5 #FFEC96 #F2D12C #FFB80E #E68E15 #AA6E08 #F7EDEC #F8DBD7 #EEA39D #DD7D75 #E02C20 #B94040 #C6EAEE #97DBE2 #66C3CC #4EA5AD #108A96 #0C6A73 #ECF2D2 #DBE3BC #B6CB61 #A2B750 #8D995C #385924 #D0DDF8 #9AB6F2 #789DEC #316DEE #104BC9 #254A9E #FCD4E7 #EFC4D9 #EB98C0 #F27DB6 #D4498D #8B0E4A #F6D8FF #E7CEEF #E0ADF1 #C780F4 #A058CF #5F1C8B".split(" "));
	}

	public List<Integer> getRememberedColors() {
		String rememberedColors = (String) PrefsHelper.getValue("color_picker_remember_colors", "");
		List<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(rememberedColors))
			return list;
		String[] all = rememberedColors.split(",");
		// A bad entry ends parsing. For "12,x,34" the exception leaves the loop and [12] is
		// returned.
		try {
			for (String h:all) {
				list.add(Integer.valueOf(h));
			}
		} catch (Exception e) {
			Log.e(ColorPaletteStore.class.getCanonicalName(), e.toString());
		}
		return list;
	}

	public void saveRememberedColors(List<Integer> rememberedColors) {
		// Joins with no trailing comma, so [12, 34] becomes "12,34". An empty list stores an empty
		// string, which reads back as an empty list.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < rememberedColors.size(); i++) {
			stringBuilder.append(rememberedColors.get(i));
			if (i != rememberedColors.size() - 1) {
				stringBuilder.append(",");
			}
		}
		PrefsHelper.putValue("color_picker_remember_colors", stringBuilder.toString());
	}
}
