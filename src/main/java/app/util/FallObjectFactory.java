package app.util;

import android.graphics.Bitmap;

import com.lm.journal.an.utils.BitmapUtils;
import com.lm.journal.an.weiget.special_anim.FallObject;

/**
 * Builds the falling particles of a special effect. Each element of an effect is one image URL;
 * floatType, speed and isSpin come from the effect entity.
 */
public class FallObjectFactory {

    /**
     * Downloads the element image and builds one falling object from it at its own size (20x20
     * when the size is not positive), with random speed and size and no wind. isSpin is the
     * rotation flag. Blocks on the network, so it must run off the main thread; returns null when
     * the image cannot be loaded.
     */
    public static FallObject createFallObject(String element, String floatType, String speed, int isSpin) {
        try {
            Bitmap bitmap = BitmapUtils.Bytes2Bitmap(BitmapUtils.getHttpByteRefer(AppUtils.toAbsoluteUrl(element)));
            int width = 20;
            int height = 20;
            if (bitmap.getWidth() > 0) {
                width = bitmap.getWidth();
            }
            if (bitmap.getHeight() > 0) {
                height = bitmap.getHeight();
            }
            return new FallObject.Builder(bitmap)
                    .setFloatType(floatType)
                    .setSpeed(speed, true)
                    .setSize(width, height, true)
                    .setRotate(isSpin)
                    .setWind(0, false, false)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("createFallObject error=" + e);
        }
        return null;
    }
}
