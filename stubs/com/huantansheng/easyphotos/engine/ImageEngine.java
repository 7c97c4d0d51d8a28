// Stand-in for EasyPhotos' album (com.huantansheng.easyphotos), which no registry serves: a plain MediaStore picker with the library's result key.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** How the album loads its thumbnails (the app passes its own loader). */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
