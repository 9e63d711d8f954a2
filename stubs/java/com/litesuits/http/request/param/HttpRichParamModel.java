/*
 * Stand-in for lite-http's HttpRichParamModel: a request model whose fields are its parameters. By
 * default they go into the URL's query and no body is sent.
 */
package com.litesuits.http.request.param;

import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

public abstract class HttpRichParamModel {

    public HttpBody createHttpBody() {
        return null;
    }

    public ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    public boolean isFieldsAttachToUrl() {
        return true;
    }
}
