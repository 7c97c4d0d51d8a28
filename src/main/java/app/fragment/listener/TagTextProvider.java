/*
 * Supplies label text with surrounding whitespace trimmed, so " Serif " becomes "Serif". Only the
 * first label, index 0, is set bold; every other label is set non-bold.
 */
package app.fragment.listener;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.fragment.FontShopFragment;

import app.util.FontHelper;

public class TagTextProvider implements LabelsView.LabelTextProvider<String> {
	public final FontShopFragment fragment;

	public TagTextProvider(FontShopFragment fragment) {this.fragment = fragment;}

	@Override
	public CharSequence getLabelText(TextView textView, int i, String s) {
		FontHelper.setBold(i == 0, textView);
		s = s.trim();
		return s;
	}
}
