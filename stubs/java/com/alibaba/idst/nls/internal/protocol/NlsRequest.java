// Stand-in for the NLS speech client's request type: its set of requests and their Gson serializer.
package com.alibaba.idst.nls.internal.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NlsRequest {

    public static class RequestSet {

        public static class RequestSetSerializer implements JsonSerializer<RequestSet> {

            @Override
            public JsonElement serialize(RequestSet set, Type type, JsonSerializationContext ctx) {
                // The stand-in set holds no requests: it writes an empty object.
                return new JsonObject();
            }
        }
    }
}
