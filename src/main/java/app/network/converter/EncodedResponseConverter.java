/*
 * Unwraps a JSON envelope (reCode, reMsg, encode, data) from a response body and hands one JSON
 * string to the adapter. Error codes become an object carrying the code and message under two
 * pairs of keys. Plain successes keep the full body text. Encoded successes are reduced to their
 * Base64 AES-decrypted data. If the body is not a JSON object, its raw text is parsed, and the
 * body is closed afterwards in all cases.
 */
package app.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import app.util.JsonUtil;
import app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.AesCipher;

import retrofit2.Converter;

public final class EncodedResponseConverter<T> implements Converter<ResponseBody, T> {

    public final TypeAdapter<T> adapter;

    public EncodedResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    private String readAll(Reader rd) {
        BufferedReader reader = new BufferedReader(rd);
        // Lines are joined with no separator, so line breaks in the body are lost; a read failure
        // is printed and whatever was gathered is returned rather than thrown.
        StringBuilder sb = new StringBuilder();
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        try {
            String jsonString = readAll(value.charStream());
            String rs;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String isEncode = JsonUtil.getString(jsonObject, "encode", "");
                String data = JsonUtil.getString(jsonObject, "data", "");
                String reCode = JsonUtil.getString(jsonObject, "reCode", "");
                String reMsg = JsonUtil.getString(jsonObject, "reMsg", "");
                boolean enCoded = "true".equals(isEncode);
                // 接口有返回错误信息
                if (!"0".equals(reCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("reCode", reCode);
                    map.put("reMsg", reMsg);
                    map.put("busCode", reCode);
                    map.put("busMsg", reMsg);
                    Gson gson = new Gson();
                    rs = gson.toJson(map);
                } else {
                    // 接口直接返回data数据解析
                    if (!enCoded) {
                        rs = jsonString;
                    } else {
                        // 接口加密后data数据解析
                        try {
                            // Empty data is passed on empty without decrypting; a decryption
                            // exception leaves the ciphertext in data, so the adapter receives it
                            // as is.
                            if (!TextUtils.isEmpty(data)) {
                                data = new String(AesCipher.decryptBase64(data, "", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rs = data;
                    }
                }

                Logger.logError("data = " + rs);
                return adapter.fromJson(rs);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only reached when the body is not a JSON object, in which case the unmodified text
            // goes to the adapter.
            return adapter.fromJson(jsonString);
        } finally {
            value.close();
        }
    }
}
