/*
 * Holds a message parsed from JSON, made of a numeric type, a user id, an operation string and the
 * text, and it can travel as a Parcelable. writeToParcel writes the int first and then the three
 * strings, and the Parcel constructor reads them back in that same order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class KickedMsg implements Parcelable {

    @JSONField(name = "message_type")
    public int messageType;
    @JSONField(name = "cn_user_id")
    public String cnUserId;
    @JSONField(name = "optype")
    public String optype;
    @JSONField(name = "message")
    public String message;

    /**
     * Prints all four fields with each string wrapped in quotes, so a null field appears as
     * cnUserId='null'.
     */
    @Override
    public String toString() {
        return "KickedMsg{" +
                "messageType=" + messageType +
                ", cnUserId='" + cnUserId + '\'' +
                ", optype='" + optype + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageType);
        dest.writeString(this.cnUserId);
        dest.writeString(this.optype);
        dest.writeString(this.message);
    }

    public static final Creator<KickedMsg> CREATOR = new Creator<KickedMsg>() {
        @Override
        public KickedMsg createFromParcel(Parcel in) {
            return new KickedMsg(in);
        }

        @Override
        public KickedMsg[] newArray(int size) {
            return new KickedMsg[size];
        }
    };

    public KickedMsg(Parcel in) {
        this.messageType = in.readInt();
        this.cnUserId = in.readString();
        this.optype = in.readString();
        this.message = in.readString();
    }

    /**
     * Fields start as 0 and null until JSON binding or direct assignment fills them.
     */
    public KickedMsg() {
        super();
    }
}
