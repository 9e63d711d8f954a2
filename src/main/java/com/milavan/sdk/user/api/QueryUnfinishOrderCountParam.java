/*
 * Sends a query type and a current-day flag as integer form fields for a request whose reply is a
 * QueryUnfinishOrderCountResponse; the constructor stores both values unchecked.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

public class QueryUnfinishOrderCountParam extends ApiBaseParam<QueryUnfinishOrderCountResponse> {
    @HttpParam("query_type")
    public int query_type;

    @HttpParam("is_current_day")
    public int is_current_day;

    public QueryUnfinishOrderCountParam(int query_type, int is_current_day) {
        this.query_type = query_type;
        this.is_current_day = is_current_day;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.courier.queryunfinishordercount";
    }
}
