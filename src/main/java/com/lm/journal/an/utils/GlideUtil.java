/*
 * Static helpers that hand image sources to Glide and put the result into views. Server images go
 * through buildGlideUrl so each request carries a Referer header from MyApp.mReferer, and
 * showImageByDiary reuses that path before cropping the bitmap to DiaryHelper's ratio. For
 * SubsamplingScaleImageView the image is first downloaded to a file, then getInitImageScale
 * measures it against the view to pick the starting zoom. The class keeps no state between calls.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.MyApp;
import app.transform.BlurTransformation;
import app.util.DiaryHelper;

import java.io.File;

public class GlideUtil {

    public static void showImageByServer(Context context, String url, ImageView view) {
        GlideUrl glideUrl = buildGlideUrl(url);
        Glide.with(context).load(glideUrl).into(view);
    }

    /**
     * Returns null for a null or empty URL, and callers pass that null to Glide as is; any other
     * string is wrapped with the single Referer header.
     */
    public static GlideUrl buildGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", MyApp.mReferer)
                .build());
    }

    public static void showImage(Context context, Object drawable, ImageView view) {
        Glide.with(context).load(drawable).into(view);
    }

    public static void showImage(Object drawable, ImageView view) {
        Glide.with(MyApp.getContext()).load(drawable).into(view);
    }

    public static void showImageBlur(Context context, Object drawable, int radio, ImageView view) {
        ((RequestBuilder) Glide.with(context).load(drawable).transform(new BlurTransformation(context, radio))).into(view);
    }

    /**
     * The request is bound to MyApp.getContext(), not to the context argument.
     */
    public static void showCircleImage(Context context, Object drawable, ImageView view) {
        ((RequestBuilder) Glide.with(MyApp.getContext()).load(drawable).transform(new CircleCrop())).into(view);
    }

    public static void showSubsamplingImageView(Context context, Object path, SubsamplingScaleImageView imageView) {
        // downloadOnly yields the cached file, not a decoded bitmap, so the subsampling view reads
        // the image from disk; the scale uses the view's size at callback time.
        Glide.with(context).load(path).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                final float initScale = getInitImageScale(resource, imageView.getWidth(), imageView.getHeight());
                // Opens at the computed scale, with centre point (0,0) and orientation 0.
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(initScale, new PointF(0, 0), 0));
            }
        });
    }

    /**
     * Returns the largest scale up to 1 that fits the whole image inside the given bounds; images
     * that already fit, and files that fail to decode, give 1. Example: a 2000x1000 image in a
     * 1000x800 view exceeds both bounds, giving 0.5 and 0.8, and the smaller 0.5 wins.
     */
    public static float getInitImageScale(File resource, int screenWidth, int screenHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
        if (bitmap == null) {
            return 1f;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale = 1f;
        // Shrink the image so that it fits within the view
        if (width > screenWidth && height <= screenHeight) {
            scale = screenWidth * 1f / width;
        }

        if (width <= screenWidth && height > screenHeight) {
            scale = screenHeight * 1f / height;
        }

        if (width > screenWidth && height > screenHeight) {
            float widthScale = screenWidth * 1f / width;
            float heightScale = screenHeight * 1f / height;
            scale = widthScale < heightScale ? widthScale : heightScale;
        }
        return scale;
    }

    public static void showImageByDiary(Context context, String imagePth, ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(buildGlideUrl(imagePth))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        try {
                            // Crops from the top-left so height/width equals
                            // DiaryHelper.getAspectRatio(), keeping full width when possible. With
                            // ratio 1.5, a 400x800 bitmap becomes 400x600; a 400x500 bitmap would
                            // need 600, so height drops to 500 and width to 333.
                            int height = (int) (bitmap.getWidth() * DiaryHelper.getAspectRatio());
                            int width = bitmap.getWidth();
                            if (height > bitmap.getHeight()) {
                                height = bitmap.getHeight();
                                width = (int) (height / DiaryHelper.getAspectRatio());
                            }
                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            imageView.setImageBitmap(bitmap1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
