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

import f.f.a.c_2;
import f.f.a.m_2;
import f.f.a.s.q.h_2;
import f.f.a.s.q.k_2;
import f.f.a.s.r.d.e0;
import f.f.a.s.r.d.n_2;
import f.f.a.w.i_2;
import f.f.a.w.n.f_2;
import app.glide.PlaceholderTransformation;

import java.io.File;

public class ImageLoader {

    public static int[] PLACEHOLDER_COLORS = new int[]{
            com.lm.journal.an.R.color.place_holder1,
            com.lm.journal.an.R.color.place_holder2,
            com.lm.journal.an.R.color.place_holder3,
            com.lm.journal.an.R.color.place_holder4};

    /**
     * A null or empty url gives null. Otherwise the url is paired with the "Referer" value from
     * MyApp.mReferer.
     */
    public static h_2 getGlideUrl(String url){
        if (TextUtils.isEmpty(url))
            return null;
        return new  h_2(url, new k_2.a().b("Referer", MyApp.mReferer).c());
    }

    /**
     * Only ever shrinks the image, fitting it to the tighter axis. An image that fits, or a file
     * that fails to decode, gives 1.0.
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
        // Example: a 3000x2000 image in a 1000x1000 view gives min(0.333, 0.5) = 0.333. A 2000x800
        // image takes the width-only branch and gives 0.5.
        if (width > viewWidth && height > viewHeight) {

            float widthScale = viewWidth * 1.0f / width;
            float heightScale = viewHeight * 1.0f / height;
            scale = widthScale < heightScale ? widthScale : heightScale;
        }
        return scale;
    }

    public static void loadImageWithReferer(Context context, Object url, final ImageView imageView){
        // Strings starting with "http" go through getGlideUrl. Other sources, such as paths, Uris
        // or resource ids, are passed on unchanged.
        if(url instanceof String && ((String)url).startsWith("http")){
            m_2<Drawable> requestBuilder = c_2.E(context)
                    .n(getGlideUrl((String) url))
                    .L0(new f.f.a.s.r.d.n_2());
            requestBuilder.p1(imageView);

        }else {
            m_2<Drawable> requestBuilder = c_2.E(context)
                    .n(url)
                    .L0(new f.f.a.s.r.d.n_2());
            requestBuilder.p1(imageView);
        }
    }

    public static void loadImageWithCache(Context context, Object url, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            h_2 glideUrl = getGlideUrl((String) url);
            c_2.E(context)
                    .n(glideUrl)
                    .p1(imageView);
        }else {
            c_2.E(context)
                    .n(url)
                    .p1(imageView);
        }
    }

    public static void loadImageWithAppContext(Object url, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            h_2 glideUrl = getGlideUrl((String) url);
            c_2.E(MyApp.getContext())
                    .n(glideUrl)
                    .p1(imageView);
        }else {
            c_2.E(MyApp.getContext())
                    .n(url)
                    .p1(imageView);
        }
    }

    public static void loadImageWithPlaceholder(final Context context, Object url, int pos, final ImageView imageView){
        if(url instanceof String && ((String)url).startsWith("http")){
            m_2<Drawable> requestBuilder = c_2.E(context)
                    .n(getGlideUrl((String) url))
                    .L0(new PlaceholderTransformation(context, pos));
            requestBuilder.p1(imageView);
        }else {
            m_2<Drawable> requestBuilder = c_2.E(context)
                    .n(url)
                    .L0(new PlaceholderTransformation(context, pos));
            requestBuilder.p1(imageView);
        }
    }

    public static void loadSquareBitmap(Context context, final String url, final ImageView imageView){
        c_2.E(context)
                .u()
                .n(getGlideUrl(url))
                .m1(new f.f.a.w.m.e_2<Bitmap>() {
                    @Override
                    public void j(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
                        try {
                            // crop from the top-left corner to the configured aspect ratio
                            int w = resource.getWidth();
                            // Height follows from width and ratio. If that exceeds the bitmap,
                            // height is clamped and width derived back. Example: 1000x1200 at
                            // ratio 1.5 gives h=1500, clamped to 1200, so w=800.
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
                    public void i(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static void loadImageSimple(Context context, final String url, final ImageView imageView){
        c_2.E(context)
                .n(getGlideUrl(url))
                .p1(imageView);
    }

    public static void loadRoundedImage(Context context, final String url, final ImageView imageView, float radius){

        // Radius is given in dp and converted to pixels here.
        i_2 requestOptions = i_2
                .U0(new e0(DensityUtils.dpToPx(radius)));
        c_2.E(context)
                .n(getGlideUrl(url))
                .a(requestOptions)
                .p1(imageView);
    }

    /**
     * Unlike loadRoundedImage, radius is passed on without dp conversion.
     */
    public static void loadImageWithRadius(Context context, final String url, final ImageView imageView, int radius){
        c_2.E(context)
                .n(getGlideUrl(url))
                .x0(radius)
                .p1(imageView);

    }

    public static void loadSubsamplingImage(final Context context, final Object url, final SubsamplingScaleImageView imageView){

        c_2.E(context)
                .n(url)
                .d1(new f.f.a.w.m.n_2<File>() {
                    @Override
                    public void j(@NonNull File resource, @Nullable f_2<? super File> transition) {
                        // Uses the view's current size, so the view should already be laid out.
                        float scale = calculateScale(resource, imageView.getWidth(), imageView.getHeight());
                        // Opens at the computed scale with centre point (0,0) and orientation 0.
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                    }
                });

    }

}
