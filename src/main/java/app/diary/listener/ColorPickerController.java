/*
 * Shows and hides one lazily built ColorPickerFragment inside the activity's container view. Each
 * show method builds the fragment only when none exists yet. The first show call therefore fixes
 * the builder options, such as a hidden close button or a hidden transparency seek bar. Later
 * calls of any show method reuse that fragment and pass page and color through showFragment.
 * hidePicker hides the fragment rather than removing it, so the next show finds it already added
 * and simply shows it again.
 */
package app.diary.listener;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;

public class ColorPickerController {
	/**
	 * Null until the first show call, and kept afterwards, including while the fragment is hidden.
	 */
	public ColorPickerFragment colorPickerFragment;
	public final FragmentActivity activity;
	public final int containerId;

	public ColorPickerController(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	/**
	 * On first use the fragment is added and takes its page and color from the builder. Once
	 * added, it is shown if hidden and then updated through changeShowPage and selectColor.
	 * Commits run synchronously, so isAdded and isHidden are current for the next call.
	 */
	private void showFragment(ColorPickerFragment fragment, int page, int selectedColor, int transparent) {
		if (fragment.isAdded()) {
			if (fragment.isHidden()) {
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				transaction.show(fragment);
				transaction.commitNowAllowingStateLoss();
			}
			fragment.changeShowPage(page);
			fragment.selectColor(selectedColor, transparent);
		} else {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.add(containerId, fragment);
			transaction.commitNowAllowingStateLoss();
		}
	}

	public ColorPickerFragment getColorPickerFragment() {
		return colorPickerFragment;
	}

	public void hidePicker() {
		// Does nothing before any show call or when the fragment is already hidden.
		if (colorPickerFragment == null)
			return;
		if (colorPickerFragment.isHidden())
			return;
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.hide(colorPickerFragment);
		transaction.commitNowAllowingStateLoss();
	}

	public void showAlphaPicker(int color, int transparent) {
		if (colorPickerFragment == null) {
			colorPickerFragment = new ColorPickerFragment.Builder().selectAlphaAndColor(color, transparent).hideTransparentSeekbar().build();
		}
		// -1 is passed as the page here and in every other show method except showPickerOnPage.
		showFragment(colorPickerFragment, -1, color, transparent);
	}

	public void showBasicPicker(int selectedColor, int transparent) {
		if (colorPickerFragment == null)
			colorPickerFragment = new ColorPickerFragment.Builder().selectAlphaAndColor(selectedColor, transparent).build();
		showFragment(colorPickerFragment, -1, selectedColor, transparent);
	}

	public void showOpacityPicker(int transparency) {
		if (colorPickerFragment == null) {
			colorPickerFragment = new ColorPickerFragment.Builder().hideTransparentSeekbar().selectAlphaAndColor(100, transparency).build();
		}
		showFragment(colorPickerFragment, -1, 100, transparency);
	}

	public void showPickerOnPage(int targetPage, int selectedColor, int transparent) {
		if (colorPickerFragment == null) {
			colorPickerFragment = new ColorPickerFragment.Builder().selectAlphaAndColor(selectedColor, transparent).setCurrentPage(targetPage).build();
		}
		showFragment(colorPickerFragment, targetPage, selectedColor, transparent);
	}

	public void showPickerWithPalette(int color, int transparent) {
		if (colorPickerFragment == null) {
			colorPickerFragment = new ColorPickerFragment.Builder().selectAlphaAndColor(color, transparent).hideCloseButton().build();
		}
		showFragment(colorPickerFragment, -1, color, transparent);
	}

	public void showPickerWithPaletteAndAlpha(int color, int transparent) {

		if (colorPickerFragment == null)
			colorPickerFragment = new ColorPickerFragment.Builder().selectAlphaAndColor(color, transparent).hideCloseButton().hideCatchColorButton().build();
		showFragment(colorPickerFragment, -1, color, transparent);
	}
}
