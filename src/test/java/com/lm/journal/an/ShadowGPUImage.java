package com.lm.journal.an;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU, registered for the host and the tests in robolectric.properties:
 * Robolectric has no EGL/OpenGL ES, so GPUImage's rendering hands back the image it was given,
 * unchanged. The filtered pixels themselves need a device's GPU.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }

    @Implementation
    protected void deleteImage() {
        image = null;
    }
}
