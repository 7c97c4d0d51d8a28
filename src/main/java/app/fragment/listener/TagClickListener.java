/*
 * Filters the font list by the tapped tag. It takes the tag id at the same position in
 * mKeyWordBeans, resets paging to page 1 and requests the list again.
 */
package app.fragment.listener;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.fragment.FontShopFragment;

public class TagClickListener implements LabelsView.OnLabelClickListener {
	public final FontShopFragment fragment;

	public TagClickListener(FontShopFragment fragment) {this.fragment = fragment;}

	@Override
	public void onLabelClick(TextView label, Object data, int position) {
		fragment.mTagId = fragment.mKeyWordBeans.get(position).tagId;
		fragment.mPageNum = 1;
		fragment.requestFontList();
	}
}
