package com.lm.journal.an.network.converter;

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
import app.network.converter.GsonRequestBodyConverter;
import app.network.converter.StringTypeAdapter;


/**
 * 使用旧版解密方式处理响应数据的转换工厂
 */
public class EncryptConverterFactoryOld extends Converter.Factory {

    /**
     * Create an instance using a {@link Gson} instance with {@link StringTypeAdapter} registered for strings.
     */
    public static EncryptConverterFactoryOld create() {
        // String fields in request and response bodies are routed through StringTypeAdapter
        // instead of Gson's built-in string handling.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, new StringTypeAdapter());
        Gson gson = gsonBuilder.create();
        return create(gson);
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static EncryptConverterFactoryOld create(Gson gson) {
        return new EncryptConverterFactoryOld(gson);
    }

    private final Gson gson;

    private EncryptConverterFactoryOld(Gson gson) {
        // Failing here surfaces a missing Gson when the factory is built, not on the first
        // request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Only responses use the old decoding; request bodies still go through
        // GsonRequestBodyConverter with the same Gson.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptResponseBodyConverterOld<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }


}
