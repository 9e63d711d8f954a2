// Stand-in for the NLS speech client's request signing: its headers and their Gson serializer.
package com.alibaba.idst.nls.internal.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NlsRequestAuth {

    public static class Headers {

        public static class AuthHeadersSerializer implements JsonSerializer<Headers> {

            @Override
            public JsonElement serialize(Headers headers, Type type, JsonSerializationContext ctx) {
                // The stand-in headers hold no entries: they write an empty object.
                return new JsonObject();
            }
        }
    }
}
