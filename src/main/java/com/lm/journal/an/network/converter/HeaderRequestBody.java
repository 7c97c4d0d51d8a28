/*
 * Request body that sends a fixed string as UTF-8 JSON and keeps the text readable through
 * getContent.
 */
package com.lm.journal.an.network.converter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class HeaderRequestBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset charset = StandardCharsets.UTF_8;
    private String content;

    public HeaderRequestBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Null content is accepted by the constructor and fails only when the body is written.
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // The UTF-8 byte count, not the character count, is written; e.g. two common Chinese
        // characters encode to 6 bytes.
        byte[] b = content.getBytes(charset);
        Util.checkOffsetAndCount(b.length, 0, b.length);
        sink.write(b, 0, b.length);
    }

    public static RequestBody create(String content) {
        HeaderRequestBody RequestBody = new HeaderRequestBody(content);
        return RequestBody;
    }
}
