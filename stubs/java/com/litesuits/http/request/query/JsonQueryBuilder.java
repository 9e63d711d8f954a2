/*
 * Stand-in for lite-http's JsonQueryBuilder: sends object fields as JSON text.
 */
package com.litesuits.http.request.query;

import com.litesuits.http.data.Json;

public class JsonQueryBuilder extends ModelQueryBuilder {
    @Override
    protected String buildComplexValue(Object value) {
        return Json.get().toJson(value);
    }
}
