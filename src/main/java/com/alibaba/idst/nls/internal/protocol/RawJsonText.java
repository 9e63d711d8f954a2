/*
 * Wraps a string that already holds JSON so that Gson writes it as a nested JSON object rather
 * than a quoted string. createGson builds the shared Gson instance, registering this serializer
 * together with custom adapters for the protocol's response, request-set and auth-header types,
 * and turns off HTML escaping.
 */
package com.alibaba.idst.nls.internal.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RawJsonText {

    /**
     * Must parse as a JSON object when serialized, or getAsJsonObject throws.
     */
    public String text = null;

    public RawJsonText(String jsonString) {
        text = jsonString;
    }

    public static Gson createGson(Boolean prettyPrint) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        builder.registerTypeAdapter(NlsResponse.class,
            new NlsResponse.NlsResponseDeserializer());
        builder.registerTypeAdapter(RawJsonText.class, new RawJsonDataSerializer());
        builder.registerTypeAdapter(NlsRequest.RequestSet.class,  new NlsRequest.RequestSet.RequestSetSerializer());
        builder.registerTypeAdapter(NlsRequestAuth.Headers.class, new NlsRequestAuth.Headers.AuthHeadersSerializer());

        // The Boolean is unboxed here, so passing null throws NullPointerException.
        if (prettyPrint)
            builder.setPrettyPrinting();
        return builder.create();
    }

    public static Gson createGson() {
        return createGson(false);
    }

    public static class RawJsonDataSerializer implements
            JsonSerializer<RawJsonText> {
        /**
         * Only the enclosing class can build this serializer, through createGson.
         */
        private RawJsonDataSerializer() {}

        @Override
        public JsonElement serialize(RawJsonText rawjson, Type type,
                JsonSerializationContext jsc) {
            // For example, text {"a":1} is emitted as {"a":1} rather than "{\"a\":1}".
            return (new JsonParser()).parse(rawjson.text).getAsJsonObject();
        }

    }

}
