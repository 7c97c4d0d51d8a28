/*
 * Turns a response body into T by reading it all as text and checking whether its JSON has encode
 * set to "true". If so, three marker characters are removed from the data string, the rest is
 * Base64-decoded, and the decoded text goes to the adapter. Otherwise the original text goes to
 * the adapter. The body is closed on every path.
 */
package app.network.converter;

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

public final class Base64ResponseConverter<T> implements Converter<ResponseBody, T> {

    public final TypeAdapter<T> adapter;

    public Base64ResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Joins the lines with their line breaks dropped, which leaves JSON unchanged; an IOException
     * mid-read is printed and the text gathered so far is returned.
     */
    private String readAll(Reader rd) {
        BufferedReader reader = new BufferedReader(rd);
        StringBuffer sb = new StringBuffer();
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

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String isEncode = JsonUtil.getString(jsonObject, "encode", "");
                String data = JsonUtil.getString(jsonObject, "data", "");
                // 去掉 data 第 0、9、21 位的字符后再 Base64 解码
                if (isEncode.equals("true")) {
                    // Keeps everything except indices 0, 9 and 21, so a 30-character string
                    // becomes indices 1–8, 10–20 and 22–29, 27 characters in all; data shorter
                    // than 22 characters makes substring throw StringIndexOutOfBoundsException,
                    // which is not caught here.
                    data = data.substring(1, 9) + data.substring(10, 21) + data.substring(22, data.length());
                    jsonString = new String(Base64.decode(data, Base64.DEFAULT));
                }
                Logger.logError("data = " + jsonString);
                return adapter.fromJson(jsonString);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only when the body is not a JSON object; the raw text is then parsed
            // unchanged.
            return adapter.fromJson(jsonString);
        } finally {
            value.close();
        }
    }
}
