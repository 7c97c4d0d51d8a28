/*
 * Shows and hides a single PaintColorPickerFragment in the activity's container, built on the
 * first showPaintPicker call and reused after that. Commits here are asynchronous
 * (commitAllowingStateLoss). For that reason showFragment first runs any pending transactions, so
 * that isAdded sees an add that was committed but has not yet run.
 */
package app.diary.listener;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lm.journal.an.fragment.color_picker.PaintColorPickerFragment;

public class PaintColorPickerController {
	public PaintColorPickerFragment paintColorPickerFragment;

	public final FragmentActivity activity;
	public final int containerId;

	public PaintColorPickerController(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	private void showFragment(PaintColorPickerFragment fragment, int selectedColor) {
		// Without this flush, a second show before the first add has run would still see isAdded
		// as false and try to add the same fragment again.
		activity.getSupportFragmentManager().executePendingTransactions();
		if (fragment.isAdded()) {
			if (fragment.isHidden()) {
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				transaction.show(fragment);
				transaction.commitAllowingStateLoss();
			}
			// Only a fragment that is already added gets selectColor; a newly added one takes its
			// color from the builder.
			fragment.selectColor(selectedColor);
		} else {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.add(containerId, fragment);
			transaction.commitAllowingStateLoss();
		}

	}


	public PaintColorPickerFragment getPaintColorPickerFragment() {
		return paintColorPickerFragment;
	}
	public void hidePaintPicker(){
		if (paintColorPickerFragment == null)
			return;
		if(paintColorPickerFragment.isHidden())
			return;
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.hide(paintColorPickerFragment);
		transaction.commitAllowingStateLoss();
	}

	public void showPaintPicker(int selectedColor) {
		if (paintColorPickerFragment == null)
			paintColorPickerFragment = new PaintColorPickerFragment.PaintColorPickerBuilder().setSelectColor(selectedColor).build();
		showFragment(paintColorPickerFragment, selectedColor);
	}
}
