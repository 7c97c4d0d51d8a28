/*
 * RequestBody that carries a ready JSON string and writes it to the sink as UTF-8 bytes with
 * content type application/json. The string is kept as given and only encoded when OkHttp writes
 * the body.
 */
package app.network.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static RequestBody create(String content) {
        return new JsonRequestBody(content);
    }

    /**
     * Public and mutable; null is accepted here and only rejected when the body is written.
     */
    public String content;

    public JsonRequestBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return JSON_TYPE;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        byte[] bytes = content.getBytes(UTF_8);
        long size = bytes.length;
        Util.checkOffsetAndCount(size, 0, size);
        sink.write(bytes, 0, bytes.length);
    }

}
