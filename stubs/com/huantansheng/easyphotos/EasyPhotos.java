// Stand-in for EasyPhotos' album (com.huantansheng.easyphotos), which no registry serves: a plain MediaStore picker with the library's result key.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /** Result extra: ArrayList<String> of the chosen images' paths, in the order they were ticked. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
