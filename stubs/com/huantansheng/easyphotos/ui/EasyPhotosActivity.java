// Stand-in for EasyPhotos' album (com.huantansheng.easyphotos), which no registry serves: a plain MediaStore picker with the library's result key.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images (MediaStore, newest first) in a grid. Tapping ticks/unticks an image
 * (at most EXTRA_COUNT); "Done" returns the ticked paths under EasyPhotos.RESULT_PATHS. When only
 * one image may be picked, a tap returns it at once. Back cancels. Each cell is described by its file name. The camera entry is not offered.
 */
public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_MIN_WIDTH = "minWidth";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    /**
     * The album never reads this extra, so the authority goes unused; the library needs it for the
     * FileProvider of photos taken with the camera.
     */
    public static final String EXTRA_AUTHORITY = "fileProviderAuthority";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_CAMERA_LOCATION = "cameraLocation";

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int count;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        loadImages(getIntent().getIntExtra(EXTRA_MIN_WIDTH, 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        doneView.setPadding(pad, pad, pad, pad);
        doneView.setOnClickListener(v -> finishWithSelection());
        root.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PhotoAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private void loadImages(int minWidth) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH};
        String selection = minWidth > 0 ? MediaStore.Images.Media.WIDTH + " >= ?" : null;
        String[] args = minWidth > 0 ? new String[]{String.valueOf(minWidth)} : null;
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                paths.add(cursor.getString(1));
            }
        }
    }

    private void toggle(int position) {
        String path = paths.get(position);
        if (selected.remove(path)) {
            updateDone();
            return;
        }
        if (count == 1) {
            selected.add(path);
            finishWithSelection();
            return;
        }
        if (selected.size() < count) {
            selected.add(path);
        }
        updateDone();
    }

    private void updateDone() {
        doneView.setText("Done (" + selected.size() + "/" + count + ")");
        doneView.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        // Only the path list is returned, while the library also puts the chosen images as Photo
        // objects under its RESULT_PHOTOS key.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, new ArrayList<>(selected)));
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            image.setContentDescription(new java.io.File(paths.get(position)).getName());
            if (AlbumBuilder.imageEngine != null) {
                AlbumBuilder.imageEngine.loadPhoto(image.getContext(), uris.get(position), image);
            } else {
                image.setImageURI(uris.get(position));
            }
            boolean ticked = selected.contains(paths.get(position));
            image.setColorFilter(ticked ? Color.argb(96, 0, 0, 0) : Color.TRANSPARENT);
            image.setOnClickListener(v -> {
                toggle(holder.getBindingAdapterPosition());
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }
    }
}
