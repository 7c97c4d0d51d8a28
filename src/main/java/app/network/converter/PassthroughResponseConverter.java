/*
 * Retrofit converter that hands back the body as a String; the finally closes the body even when
 * reading it throws.
 */
package app.network.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Returns the raw response text, without decoding.
 */
public class PassthroughResponseConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }
}
