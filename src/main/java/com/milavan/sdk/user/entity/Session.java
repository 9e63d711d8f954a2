/*
 * Holds a login session made up of a session code, a refresh token and a user id. Fastjson binds
 * these to JSON keys, and they are passed as a Parcelable in the order session, refreshToken,
 * cnUserID. isOK() reports on the two credentials using b_2.a, and two of the setters return this
 * for chaining.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import b.g.b.a.b_2;

import com.alibaba.fastjson.annotation.JSONField;

public class Session implements Parcelable {

    @JSONField(name = "session_code")
    public String session;

    @JSONField(name = "refresh_token")
    public String refreshToken;

    @JSONField(name = "cn_user_id")
    public String cnUserID;

    public String getCnUserID() {
        return cnUserID;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSession() {
        return session;
    }

    /**
     * True only when b_2.a returns false for both session and refreshToken; cnUserID plays no
     * part.
     */
    public boolean isOK() {
        return !b_2.a(session) && !b_2.a(refreshToken);
    }

    public Session setCnUserID(String cnUserID) {
        this.cnUserID = cnUserID;
        return this;
    }

    public Session setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    /**
     * Returns void, unlike the other two setters, so it cannot be chained.
     */
    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Prints session and refreshToken only; cnUserID is left out.
     */
    @Override
    public String toString() {
        return "Session{" +
                "session='" + session + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(session);
        parcel.writeString(refreshToken);
        parcel.writeString(cnUserID);
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel parcel) {
            return new Session(parcel);
        }

        @Override
        public Session[] newArray(int i) {
            return new Session[i];
        }
    };

    public Session() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private, so instances come from Parcels only through CREATOR. It reads the three strings in
     * write order.
     */
    private Session(Parcel parcel) {
        session = parcel.readString();
        refreshToken = parcel.readString();
        cnUserID = parcel.readString();
    }
}
