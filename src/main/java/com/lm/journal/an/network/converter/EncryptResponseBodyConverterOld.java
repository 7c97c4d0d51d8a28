/*
 * Converts a Retrofit response body into T using an older envelope format. When encode is "true",
 * the data field is unscrambled and Base64-decoded before the Gson TypeAdapter parses it.
 * Otherwise, or when the body is not a JSON object, the whole body text is parsed as T. No reCode
 * check is made here.
 */
package com.lm.journal.an.network.converter;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import app.util.JsonUtil;
import app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class EncryptResponseBodyConverterOld<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverterOld(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = reader2String(value.charStream());
            String data;
            try {
                JSONObject object = new JSONObject(response);
                String encode = JsonUtil.getString(object, "encode", "");
                data = JsonUtil.getString(object, "data", "");
                if (encode.equals("true")) {
                    // 去掉混淆位置 0、9、21 上的字符后再做 Base64 解码
                    StringBuilder sb = new StringBuilder();
                    // A 30-character data string keeps indices 1-8, 10-20 and 22-29, giving 8 + 11
                    // + 8 = 27 characters; data shorter than 22 characters makes substring throw.
                    sb.append(data.substring(1, 9));
                    sb.append(data.substring(10, 21));
                    sb.append(data.substring(22, data.length()));
                    data = new String(Base64.decode(sb.toString(), Base64.DEFAULT));
                } else {
                    data = response;
                }
                Logger.logError("data = " + data);
                return adapter.fromJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
                // Non-JSON bodies bypass the envelope and go straight to the adapter.
                return adapter.fromJson(response);
            }
        } finally {
            value.close();
        }
    }

    private String reader2String(Reader reader) {
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // A read error is only printed, so convert carries on with the lines read before it.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
