/*
 * Retrofit asks the factory for one converter per declared type. The reply converter parses the
 * whole body into a JsonElement tree before binding, so a failed bind can be retried on an edited
 * copy without reading the stream twice. The request converter writes the value through the same
 * Gson instance into an in-memory buffer and sends it as UTF-8 JSON.
 */
package com.brameria.intelligentCommunity.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson conversion for Retrofit that reads replies leniently: the text is parsed in Gson's lenient
 * mode, and when the envelope's "data" does not fit the expected type (an error reply with data
 * "" or [] where an object is expected) the reply is bound without it, so the caller still sees
 * errorCode and msg.
 */
public class LenientGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory(new Gson());
    }

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once here and reused for every reply of this type.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    // Lenient mode accepts input that strict parsing rejects, such as unquoted
                    // names or single-quoted strings.
                    reader.setLenient(true);
                    JsonElement tree = JsonParser.parseReader(reader);
                    try {
                        return adapter.fromJsonTree(tree);
                    } catch (JsonParseException | IllegalStateException e) {
                        // The retry applies only to an object envelope that has a data member; any
                        // other failure is rethrown unchanged.
                        if (tree.isJsonObject() && tree.getAsJsonObject().has("data")) {
                            // Working on a deep copy leaves the parsed tree untouched.
                            JsonObject copy = tree.getAsJsonObject().deepCopy();
                            copy.remove("data");
                            return adapter.fromJsonTree(copy);
                        }
                        throw e;
                    }
                } catch (JsonParseException e) {
                    // Parse failures surface as IOException, the type that Converter.convert
                    // declares.
                    throw new IOException("unreadable reply: " + e.getMessage(), e);
                } finally {
                    // The body is closed on every path, including failures.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                // Text is encoded as UTF-8 to match the charset in MEDIA_TYPE.
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing the JsonWriter flushes the OutputStreamWriter; without it, buffered
                // characters would never reach the buffer.
                jsonWriter.close();
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
