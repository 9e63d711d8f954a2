/*
 * Paging parameters for loading a session's messages from start_index, count at a time;
 * TopMessageLoadRPC builds one per load and converts the MsgLoadResponse.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.user.api.ApiBaseParam;

public class LoadRequest extends ApiBaseParam<MsgLoadResponse> {

    public long session_id;

    public long start_index;

    public int count;

    /**
     * Starts true; the constructor does not set it and there is no setter for it.
     */
    public boolean simplify = true;

    /**
     * Not set by the constructor, so it stays 0 unless setReceiver_id is called before the request
     * runs.
     */
    public long receiver_id;

    public LoadRequest(long this_session_id, long startIndex,int count) {
        this.session_id = this_session_id;
        this.start_index = startIndex;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public long getStart_index() {
        return start_index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public void setStart_index(long start_index) {
        this.start_index = start_index;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.load";
    }

}
