/*
 * Builds a FallObject from an image at a URL. The bytes are fetched through BitmapUtils and
 * CommonUtils and decoded to a Bitmap, and its size, the float type, speed and rotation, and no
 * wind configure the builder. Any exception, including one from a null bitmap, is logged and
 * yields null.
 */
package com.lm.journal.an.utils;

import android.graphics.Bitmap;

import com.lm.journal.an.weiget.special_anim.FallObject;
import app.util.Logger;

public class FallingViewUtils {
    public static FallObject getFallObject(String backGroundUrl, String floatType, String speed, int rotate) {
        try {
            Bitmap cloudBitmap =
                    BitmapUtils.Bytes2Bitmap(BitmapUtils.getHttpByteRefer(CommonUtils.getAbsoluteUrl(backGroundUrl)));
            int tempWidth = 20;
            int tempHeight = 20;
            // Falls back to 20×20 when the bitmap reports no positive size.
            if (cloudBitmap.getWidth() > 0) {
                tempWidth = cloudBitmap.getWidth();
            }
            if (cloudBitmap.getHeight() > 0) {
                tempHeight = cloudBitmap.getHeight();
            }
            FallObject foV = new FallObject.Builder(cloudBitmap)
                    .setFloatType(floatType)
                    .setSpeed(speed, true)
                    .setSize(tempWidth, tempHeight, true)
                    .setRotate(rotate)
                    .setWind(0, false, false)
                    .build();
            return foV;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("getFallObject error=" + e);
        }
        return null;
    }
}
