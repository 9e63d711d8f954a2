/*
 * Request parameters for the read call: the constructor turns a list of message ids into one
 * comma-separated string stored in msg_ids, next to the session id, and methodName gives the fixed
 * remote method name.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Aggregate;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class ReadRequest extends ApiBaseParam<ReadResponse>{

    public long session_id;
    public String msg_ids;

    public ReadRequest(long session_id, List<Long> msg_ids){
        this.session_id = session_id;

        // Each id is mapped to its decimal text, then folded with a combiner that puts a comma
        // between the text built so far and the next item, so ids 3, 7, 9 folded in list order
        // give "3,7,9".
        this.msg_ids = Queryable
                            .each(msg_ids, new Func<Long, String>() {
                                @Override
                                public String map(Long value) {
                                    return String.valueOf(value);
                                }
                            })
                            .join(new Aggregate<String>() {
                                @Override
                                public String join(String item, String left) {
                                    if (left != null) {
                                        return left + "," + item;
                                    }
                                    return item;
                                }
                            });
    }

    public String getMsg_ids() {
        return msg_ids;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setMsg_ids(String msg_ids) {
        this.msg_ids = msg_ids;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.read";
    }
}
