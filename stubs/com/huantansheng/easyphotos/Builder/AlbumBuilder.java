// Stand-in for EasyPhotos' album (com.huantansheng.easyphotos), which no registry serves: a plain MediaStore picker with the library's result key.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/** Options of one album start; start(requestCode) opens EasyPhotosActivity for a result. */
public class AlbumBuilder {

    /** The engine of the album being opened (read by EasyPhotosActivity). */
    public static ImageEngine imageEngine;

    private final Activity activity;
    private final boolean showCamera;
    private String fileProviderAuthority;
    private int count = 1;
    private int minWidth;
    private int mode;
    private int cameraLocation;

    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine engine) {
        this.activity = activity;
        this.showCamera = showCamera;
        imageEngine = engine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    /** Most images that can be ticked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Narrower images are left out (0 keeps all). */
    public AlbumBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public AlbumBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AlbumBuilder setCameraLocation(int cameraLocation) {
        this.cameraLocation = cameraLocation;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_MIN_WIDTH, minWidth)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority)
                .putExtra(EasyPhotosActivity.EXTRA_MODE, mode)
                .putExtra(EasyPhotosActivity.EXTRA_CAMERA_LOCATION, cameraLocation);
        activity.startActivityForResult(intent, requestCode);
    }
}
