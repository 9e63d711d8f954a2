/*
 * Parcelable argument bundle for popping a page: a bundle URL, an animation flag and page data,
 * all kept as strings so they can pass through an Android Parcel.
 */
package com.milavan.sdk.common.weex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跳转入参
 *
 */
public class CNWXPopParameter implements Parcelable {
    /**
     * 页面bundleurl
     */
    public String url;
    /**
     * 跳转是否有动画
     */
    public String animated;
    /**
     * 页面数据
     */
    public String data;

    public CNWXPopParameter() {

    }

    @Override
    public String toString() {
        return "CNWXPopParameter{" + "url='" + url + '\'' + ", animated='" + animated + '\'' + ", data='" + data + '\''
            + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url, animated and data in that order; the Parcel constructor reads them back in the
     * same order, so reordering only one side swaps the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.animated);
        dest.writeString(this.data);
    }

    public CNWXPopParameter(Parcel in) {
        this.url = in.readString();
        this.animated = in.readString();
        this.data = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<CNWXPopParameter> CREATOR = new Creator<CNWXPopParameter>() {
        public CNWXPopParameter createFromParcel(Parcel source) {
            return new CNWXPopParameter(source);
        }

        public CNWXPopParameter[] newArray(int size) {
            return new CNWXPopParameter[size];
        }
    };
}
