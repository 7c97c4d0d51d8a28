/*
 * Serialises a value to JSON with the given TypeAdapter into an in-memory Okio buffer as UTF-8.
 * The bytes are returned as a request body typed application/json.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Creating the writer through Gson applies that Gson's settings, such as null
        // serialisation and HTML escaping, to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter's own buffer into the Okio buffer; without it the
        // body could come out empty or cut short.
        jsonWriter.close();
        return RequestBody.create(JSON_TYPE, buffer.readByteString());
    }
}
