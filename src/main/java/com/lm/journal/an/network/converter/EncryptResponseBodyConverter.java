/*
 * Turns a Retrofit response body into T by reading the whole body as text and routing on its JSON
 * fields encode, data, reCode and reMsg. On reCode "0" the adapter gets either the AES-decrypted
 * data field or the whole body. On any other code it gets a small error object built from the code
 * and message. The body is closed on every path.
 */
package com.lm.journal.an.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import app.util.JsonUtil;
import app.util.Logger;
import com.lm.journal.an.utils.security.AesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class EncryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // readLine drops line breaks, so the body is joined into one line; read errors fail
            // the conversion.
            String response = reader2String(value.charStream());

            String data;
            try {
                JSONObject object = new JSONObject(response);
                String encode = JsonUtil.getString(object, "encode", "");
                data = JsonUtil.getString(object, "data", "");
                String reCode = JsonUtil.getString(object, "reCode", "");
                String reMsg = JsonUtil.getString(object, "reMsg", "");

                // reCode must be exactly the string "0"; every other value takes the error branch
                // below.
                if ("0".equals(reCode)) {
                    if ("true".equals(encode)) {
                        try {
                            // An empty or null data field is passed on undecrypted.
                            if (!TextUtils.isEmpty(data)) {
                                // If decryption throws, the conversion fails with an IOException.
                                data = new String(AesUtils.decrypt(data, "YOUR_AES_KEY_BASE64",
                                        "YOUR_AES_IV_BASE64"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new IOException(e);
                        }
                    } else {
                        // When encode is not "true", the whole envelope rather than data is
                        // parsed, so T must model the outer fields.
                        data = response;
                    }
                } else {
                    // 拼接服务器返回的错误码
                    Map<String, String> map = new HashMap<>();
                    // Code and message are copied under both key pairs so T can read the failure
                    // from either; e.g. reCode "7" with reMsg "x" gives busCode "7" and busMsg
                    // "x".
                    map.put("reCode", reCode);
                    map.put("reMsg", reMsg);
                    map.put("busCode", reCode);
                    map.put("busMsg", reMsg);

                    data = new Gson().toJson(map);
                }

                Logger.logError("data = " + data);
                return adapter.fromJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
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
            e.printStackTrace();
            // Read failures are rethrown unchecked, so convert fails instead of parsing a partial
            // body.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
