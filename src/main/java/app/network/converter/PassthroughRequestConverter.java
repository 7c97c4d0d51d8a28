package app.network.converter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * A RequestBody is sent as it is; any other value is sent as its text in a JSON body.
 */
public class PassthroughRequestConverter implements Converter<Object, RequestBody> {

    @Override
    public RequestBody convert(Object value) throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        return JsonRequestBody.create(String.valueOf(value));
    }
}
