/*
 * Maps an integer type code to a newly built GPUImage filter. Types one to eight build a
 * GPUImageFilterGroup of fixed colour adjustments, ten and eleven return a single sketch or emboss
 * filter, and one hundred returns a group of emboss, sketch and dissolve blend. Every call builds
 * new filter objects, so no result shares state with another. Any other value leaves result null
 * and that null is returned, so callers must check it before applying the filter.
 */
package filter.preset;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

public class FilterFactory {

  /**
   * Type codes are plain ints, so any int may be passed to createFilter, and values without a case
   * produce null.
   */
  public static final int presetOne = 1;
  public static final int presetTwo = 2;
  public static final int presetThree = 3;
  public static final int presetFour = 4;
  public static final int presetFive = 5;
  public static final int presetSix = 6;
  public static final int presetSeven = 7;
  public static final int presetEight = 8;
  public static final int presetNine = 9;
  /**
   * typeTen and typeEleven continue the numbering but select one effect filter instead of a group.
   */
  public static final int typeTen = 10;
  public static final int typeEleven = 11;
  /**
   * typeCustom is set apart at 100 from the sequential codes 1 to 11.
   */
  public static final int typeCustom = 100;

  // Returns null for types without a filter (including presetNine)
  public static GPUImageFilter createFilter(int filterType) {
    // result stays null when no case matches, since the switch has no default branch.
    GPUImageFilter result = null;
    switch (filterType) {
      // Presets one to eight add brightness, exposure, contrast, saturation, gamma, opacity, hue,
      // sharpen and white balance in that same order, and only the arguments differ.
      case presetOne:
        // A GPUImageFilterGroup runs its filters in the order they are added, each taking the
        // previous one's output, so reordering these calls changes the image even with the same
        // arguments. Opacity 1.0, hue 0.0 and sharpen 0.0 leave the image unchanged, so here only
        // brightness 0.13, exposure 0.25, contrast 1.04, saturation 1.08, gamma 0.86 and white
        // balance 4355.83 alter it.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0.13f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0.25f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(1.04f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.08f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.86f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(4355.83f, 0.0f));
        break;
      case presetTwo:
        // From this preset on the white balance tint is written as the int 0, which Java widens to
        // 0.0f, so it matches presetOne's 0.0f.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0.02f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0.12f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(0.75f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.33f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.96f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.15f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(10000.0f, 0));
        break;
      case presetThree:
        // presetThree is the only preset whose sharpen exceeds 1, at 2.26, and one of three that
        // turn hue, here by 0.39.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0.1f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0.12f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(1.09f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.44f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.69f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0.39f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(2.26f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(3834.36f, 0));
        break;
      case presetFour:
        // Exposure is negative only here, at -0.49, and in presetSix, at -0.61; the other presets
        // raise it or leave it at 0.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0.1f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(-0.49f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(1.08f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.33f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.62f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.42f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(4785.28f, 0));
        break;
      // Saturation 2.0 here is the highest of all presets. The RGB filter runs last and scales
      // each channel by its factor, so a white pixel (1, 1, 1) leaving white balance comes out as
      // (0.52, 0.60, 0.92).
      case presetFive:
        // Presets five and six are the only ones that also add an RGB filter (three arguments), after
        // white balance.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(-0.04f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0.06f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(0.75f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(2.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.76f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.56f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(10000.0f, 0));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageRGBFilter(0.52f, 0.6f, 0.92f));
        break;
      case presetSix:
        // Brightness is negative here and in presetFive, and hue turns by 4.42, the largest hue
        // value used. The RGB factors dim each channel only slightly, so a white pixel (1, 1, 1)
        // becomes (0.90, 0.93, 0.94).
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(-0.09f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(-0.61f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(0.85f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.14f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(0.70f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(4.42f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.76f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(5950.92f, 0));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageRGBFilter(0.90f, 0.93f, 0.94f));
        break;
      case presetSeven:
        // Saturation 0 drops all colour, so this preset yields a greyscale image; brightness,
        // exposure, contrast, hue and white balance sit at neutral values (0, 0, 1.00, 0, and 5000
        // with tint 0), leaving gamma 1.18 and sharpen 0.02 as the remaining changes.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(1.00f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(0));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(1.18f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.02f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(5000.00f, 0));
        break;
      case presetEight:
        // presetEight pairs saturation 1.4 with gamma 1.29, the highest gamma of any preset, and a
        // hue turn of 3.43.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageBrightnessFilter(0.01f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageExposureFilter(0.06f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageContrastFilter(0.94f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSaturationFilter(1.4f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageGammaFilter(1.29f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageOpacityFilter(1.0f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageHueFilter(3.43f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSharpenFilter(0.25f));
        ((GPUImageFilterGroup)result).addFilter(new GPUImageWhiteBalanceFilter(10000.00f, 0));
        break;
      case typeTen:
        // typeTen and typeEleven return a bare sketch or emboss filter, not a filter group.
        result = new GPUImageSketchFilter();
        break;
      // Like the sketch filter above, the emboss filter is built with its default parameters and
      // returned without a group.
      case typeEleven:
        result = new GPUImageEmbossFilter();
        break;
      // In this group emboss runs first, sketch then works on the embossed output, and the
      // dissolve blend comes last.
      case typeCustom:
        // typeCustom combines fresh instances of the same emboss and sketch filters used alone above,
        // followed by a dissolve blend.
        result = new GPUImageFilterGroup();
        ((GPUImageFilterGroup)result).addFilter(new GPUImageEmbossFilter());
        ((GPUImageFilterGroup)result).addFilter(new GPUImageSketchFilter());
        ((GPUImageFilterGroup)result).addFilter(new GPUImageDissolveBlendFilter());
        break;
    }
    // Callers see the GPUImageFilter supertype; underneath, only presets one to eight and
    // typeCustom are groups.
    return result;
  }
}
