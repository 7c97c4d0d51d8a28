/*
 * Glide helpers that load images into views. Remote http(s) strings are wrapped by getGlideUrl so
 * the request carries the app's Referer header; any other model (resource id, file, Uri) goes to
 * Glide unchanged. Some variants add a circle crop, rounded corners, a placeholder or a custom
 * transformation. Two variants load into targets of their own: one crops the bitmap to an aspect
 * ratio, and the other hands a downloaded file to a SubsamplingScaleImageView at a fitted scale.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.MyApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import app.glide.PlaceholderTransformation;

import java.io.File;

public class ImageLoader {

    /**
     * Four colour resource ids; see loadImageWithRadius for how one reaches Glide as a
     * placeholder.
     */
    public static int[] PLACEHOLDER_COLORS = new int[]{
            com.lm.journal.an.R.color.place_holder1,
            com.lm.journal.an.R.color.place_holder2,
            com.lm.journal.an.R.color.place_holder3,
            com.lm.journal.an.R.color.place_holder4};

    /**
     * Returns null for a null or empty url, so Glide gets a null model for it. Otherwise it adds
     * the Referer header from MyApp.mReferer, which is read when each call is made.
     */
    public static GlideUrl getGlideUrl(String url){
        if (TextUtils.isEmpty(url))
            return null;
        return new  GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", MyApp.mReferer).build());
    }

    /**
     * Returns the factor that fits the image inside the view without enlarging it. For a 2000x1000
     * image in a 1000x800 view only the width is too large, so the scale is 0.5. For 2000x1600 in
     * 1000x1000 both are too large: widthScale 0.5 and heightScale 0.625 give 0.5. An image that
     * already fits, or a file that fails to decode, gives 1.0. The whole bitmap is decoded just to
     * read its size.
     */
    public static float calculateScale(File file, int viewWidth, int viewHeight) {
        float scale = 1.0f;
        Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
        if (bmp == null)
            return scale;

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        if (width > viewWidth && height <= viewHeight) {

            scale = viewWidth * 1.0f / width;
        }
        if (width <= viewWidth && height > viewHeight) {

            scale = viewHeight * 1.0f / height;
        }
        if (width > viewWidth && height > viewHeight) {

            float widthScale = viewWidth * 1.0f / width;
            float heightScale = viewHeight * 1.0f / height;
            scale = widthScale < heightScale ? widthScale : heightScale;
        }
        return scale;
    }

    public static void loadImageWithReferer(Context context, Object url, final ImageView imageView){
        // Any string starting with http, https included, goes through getGlideUrl to carry the
        // Referer header; the else branch passes other strings and non-string models to Glide as
        // they are.
        if(url instanceof String && ((String)url).startsWith("http")){
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(getGlideUrl((String) url))
                    .transform(new CircleCrop());
            requestBuilder.into(imageView);

        }else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url)
                    .transform(new CircleCrop());
            requestBuilder.into(imageView);
        }
    }

    public static void loadImageWithCache(Context context, Object url, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            GlideUrl glideUrl = getGlideUrl((String) url);
            Glide.with(context)
                    .load(glideUrl)
                    .into(imageView);
        }else {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    public static void loadImageWithAppContext(Object url, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            GlideUrl glideUrl = getGlideUrl((String) url);
            // Tying the request to the application context means it follows the app's lifecycle,
            // not that of a screen, so it is not paused or cleared when an Activity stops.
            Glide.with(MyApp.getContext())
                    .load(glideUrl)
                    .into(imageView);
        }else {
            Glide.with(MyApp.getContext())
                    .load(url)
                    .into(imageView);
        }
    }

    public static void loadImageWithPlaceholder(final Context context, Object url, int pos, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(getGlideUrl((String) url))
                    .transform(new PlaceholderTransformation(context, pos));
            requestBuilder.into(imageView);
        }else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url)
                    .transform(new PlaceholderTransformation(context, pos));
            requestBuilder.into(imageView);
        }
    }

    public static void loadSquareBitmap(Context context, final String url, final ImageView imageView){
        // The bitmap is loaded into a custom target instead of straight into the view, so it can
        // be cropped before display. A null or empty url reaches Glide as a null model.
        Glide.with(context)
                .asBitmap()
                .load(getGlideUrl(url))
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // crop from the top-left corner to the configured aspect ratio
                            int w = resource.getWidth();
                            // For example, with a 1000x800 bitmap and an aspect ratio of 1.5, h =
                            // 1500 is taller than the bitmap. h is then clamped to 800 and w
                            // becomes (int)(800 / 1.5) = 533, giving a 533x800 crop.
                            int h = (int)(w * DiaryHelper.getAspectRatio());
                            if(h > resource.getHeight()){
                                h = resource.getHeight();
                                w = (int)(h / DiaryHelper.getAspectRatio());
                            }
                            resource = Bitmap.createBitmap(resource, 0, 0, w, h);
                            imageView.setImageBitmap(resource);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static void loadImageSimple(Context context, final String url, final ImageView imageView){
        Glide.with(context)
                .load(getGlideUrl(url))
                .into(imageView);
    }

    public static void loadRoundedImage(Context context, final String url, final ImageView imageView, float radius){

        // The radius is given in dp and converted to pixels, so the corners look the same size on
        // any screen density.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(DensityUtils.dp2px(radius)));
        Glide.with(context)
                .load(getGlideUrl(url))
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Despite its name, radius is the placeholder drawable resource (callers pass PLACEHOLDER_COLORS).
     */
    public static void loadImageWithRadius(Context context, final String url, final ImageView imageView, int radius){
        Glide.with(context)
                .load(getGlideUrl(url))
                .placeholder(radius)
                .into(imageView);

    }

    public static void loadSubsamplingImage(final Context context, final Object url, final SubsamplingScaleImageView imageView){

        // The url is passed to Glide as it is, without the Referer wrapper. downloadOnly hands
        // back the cached file instead of a decoded image, so SubsamplingScaleImageView can tile
        // the image from disk itself.
        Glide.with(context)
                .load(url)
                .downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The view's current width and height are used, so the fit depends on the
                        // view having been laid out when the download finishes.
                        float scale = calculateScale(resource, imageView.getWidth(), imageView.getHeight());
                        // ImageViewState sets the starting scale, centres the view on source point
                        // (0, 0) and uses orientation 0.
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                    }
                });

    }

}
