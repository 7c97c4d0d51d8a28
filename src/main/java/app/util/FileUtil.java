/*
 * Loads album pictures for the EasyPhotos picker through Glide, cross-fading each image into its
 * view. getInstance creates the shared engine lazily and checks again inside the class lock, so
 * two threads racing on first use build only one.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

/**
 * The Glide image engine handed to EasyPhotos.createAlbum; the album loads its pictures through
 * it. One shared instance.
 */
public class FileUtil implements ImageEngine {

    public static FileUtil instance;

    public static FileUtil getInstance() {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).transition(withCrossFade()).into(imageView);
    }
}
