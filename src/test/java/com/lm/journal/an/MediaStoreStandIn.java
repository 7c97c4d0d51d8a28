package com.lm.journal.an;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store as far as the host needs it (registered for the authority "media"):
 * the gallery's images, each a row and a file under the shared storage, put there by the app or by
 * the host's photo: step. A row pending its bytes is hidden from queries until it is updated, and
 * then gets the picture's size, as the media scanner would give it. The thumbnails table holds none
 * (a device makes them when asked for one), so a reader of thumbnails finds no row and reads the picture.
 */
public class MediaStoreStandIn extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0, width INTEGER, height INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String name = values.getAsString(Media.DISPLAY_NAME);
        if (name == null) name = (values.containsKey(Media.TITLE) ? values.getAsString(Media.TITLE) : "image") + "_" + System.currentTimeMillis() + ".jpg";
        String dir = values.containsKey(Media.RELATIVE_PATH) ? values.getAsString(Media.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.RELATIVE_PATH, dir);
        row.put(Media.DATA, file.getPath());
        row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            return db.query("thumbnails", projection, selection, selectionArgs, null, null, sortOrder);
        }
        String id = id(uri);
        return id != null ? db.query("images", projection, "_id = ?", new String[]{id}, null, null, null)
                : db.query("images", projection, "is_pending = 0" + (selection != null ? " AND (" + selection + ")" : ""),
                        selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id = id(uri);
        if (id == null) return 0;
        ContentValues row = new ContentValues(values);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        String file = path(id);
        if (file != null) BitmapFactory.decodeFile(file, size);
        if (size.outWidth > 0) {
            row.put(Media.WIDTH, size.outWidth);
            row.put(Media.HEIGHT, size.outHeight);
        }
        row.put(Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        return db.update("images", row, "_id = ?", new String[]{id});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String id = id(uri);
        if (id == null) return 0;
        new File(path(id)).delete();
        return db.delete("images", "_id = ?", new String[]{id});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String file = id(uri) == null ? null : path(id(uri));
        if (file == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    /** The row id a content://media/.../images/media/<id> uri names, else null. */
    static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    String path(String id) {
        try (Cursor c = db.query("images", new String[]{Media.DATA}, "_id = ?", new String[]{id}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
