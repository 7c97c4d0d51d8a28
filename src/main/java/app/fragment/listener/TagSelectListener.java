/*
 * Mirrors label selection in the label's typeface. FontHelper.setBold receives isSelect, so a
 * selected label turns bold and a deselected one goes back to normal.
 */
package app.fragment.listener;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.fragment.FontShopFragment;

import app.util.FontHelper;

public class TagSelectListener implements LabelsView.OnLabelSelectChangeListener {
	public final FontShopFragment fragment;

	public TagSelectListener(FontShopFragment fragment) {this.fragment = fragment;}

	@Override
	public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
		FontHelper.setBold(isSelect, label);
	}
}
