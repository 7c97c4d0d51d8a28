package image.viewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

import android.graphics.drawable.Drawable;

import app.util.ImageLoader;

/**
 * Full-screen viewer for one image (Kotlin-style object: use INSTANCE). A tap closes it.
 */
public final class ImageViewerHelper {

    public static final ImageViewerHelper INSTANCE = new ImageViewerHelper();

    private ImageViewerHelper() {
    }

    /**
     * @param url      image url, or a file path when isLocal
     * @param thumbUrl optional smaller image shown while url loads ("" for none)
     * @param fromView the view that was tapped; its current drawable is the placeholder
     * @param isLocal  url is a local file path
     */
    public void show(Context context, String url, String thumbUrl, ImageView fromView, boolean isLocal) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);

        Object model = isLocal ? new File(url) : (url != null && url.startsWith("http") ? ImageLoader.getGlideUrl(url) : url);
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        if (fromView != null && fromView.getDrawable() != null) {
            request = request.placeholder(fromView.getDrawable());
        }
        if (thumbUrl != null && !thumbUrl.isEmpty()) {
            request = request.thumbnail(Glide.with(context).load(thumbUrl.startsWith("http") ? ImageLoader.getGlideUrl(thumbUrl) : thumbUrl));
        }
        request.into(imageView);
        dialog.show();
    }
}
