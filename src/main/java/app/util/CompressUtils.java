/*
 * Converts text to and from the server's compressed form: compress turns UTF-8 bytes into gzip
 * data written as single-line Base64, and decompress reverses the steps. Both return null or empty
 * input as it is.
 */
package app.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Diary/template content as stored on the server: UTF-8 text, gzip, Base64 (no wrap).
 */
public class CompressUtils {

    public static String compress(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            // Closing writes the gzip trailer, so it must come before toByteArray or the output
            // would be truncated.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the plain text is returned, so the caller gets uncompressed content
            // rather than null.
            return text;
        }
    }

    /**
     * Throws IOException when the data is not Base64 gzip data; callers log it and give up.
     */
    public static String decompress(String data) throws IOException {
        if (data == null || data.isEmpty()) {
            return data;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Wrapped so that callers handle bad Base64 and bad gzip data through the one
            // IOException.
            throw new IOException(e);
        }
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = gzip.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        gzip.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
