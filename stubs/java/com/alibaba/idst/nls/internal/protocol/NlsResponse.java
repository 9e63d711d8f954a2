// Stand-in for the NLS speech client's response type and its Gson deserializer.
package com.alibaba.idst.nls.internal.protocol;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NlsResponse {

    public static class NlsResponseDeserializer implements JsonDeserializer<NlsResponse> {

        @Override
        public NlsResponse deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            // A response is a JSON object; this stand-in keeps none of its fields.
            if (!json.isJsonObject()) {
                throw new JsonParseException("NlsResponse is not an object: " + json);
            }
            return new NlsResponse();
        }
    }
}
