/*
 * Supplies Retrofit with Gson-based converters. Request bodies are written as JSON by
 * GsonRequestBodyConverter. Response bodies are read by Base64ResponseConverter, which may strip
 * and Base64-decode an encoded data field first. Both draw their TypeAdapter from the single Gson
 * the factory holds.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonBase64ConverterFactory extends Converter.Factory {

    public static GsonBase64ConverterFactory createDefault() {
        // Builds a Gson with StringTypeAdapter registered for String, so every String value in
        // requests and responses goes through that adapter.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, new StringTypeAdapter());
        Gson gson = gsonBuilder.create();
        return create(gson);
    }

    /** Create an instance using {@code gson} for conversion. Encoding to JSON and decoding from JSON
     * (when no charset is specified by a header) will use UTF-8. */
    public static GsonBase64ConverterFactory create(Gson gson) {
        return new GsonBase64ConverterFactory(gson);
    }


    public final Gson gson;

    public GsonBase64ConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, and Retrofit uses the first factory that accepts a type, so
        // factories added after this one are never consulted for response bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Base64ResponseConverter<>(adapter);
    }
}
