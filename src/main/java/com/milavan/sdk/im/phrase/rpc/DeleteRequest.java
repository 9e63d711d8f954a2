/*
 * Request parameters holding a single usual_id, typed to DeleteResponse, with a fixed remote
 * method name.
 */
package com.milavan.sdk.im.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

public class DeleteRequest extends ApiBaseParam<DeleteResponse>{

    public long usual_id;

    public DeleteRequest(long usual_id){

        this.usual_id = usual_id;

    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.del";
    }
}
