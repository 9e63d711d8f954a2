/*
 * Holds the service part of an order, namely a time description, a price string, an integer status
 * code and a remark, which fastjson fills from JSON keys. It travels as a Parcelable nested inside
 * DeliveryOrder.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceDetail implements Parcelable {
    public static final int ORDER_DELIVERING = 30;
    public static final int ORDER_FINISHED = 40;

    //任务失败
    public static final int ORDER_FULFILL_FAILED = -40;

    //服务时间说明
    @JSONField(name = "service_time_desc")
    public String serviceTimeDesc = "";

    //服务费
    @JSONField(name = "service_price")
    public String servicePrice;

    //服务状态
    @JSONField(name = "service_status_code")
    public int serviceStatus;

    //备注
    @JSONField(name = "remark")
    public String serviceDetailDest;

    public ServiceDetail() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these four values in this same order, because the
        // parcel stores no field names.
        dest.writeString(this.serviceTimeDesc);
        dest.writeString(this.servicePrice);
        dest.writeInt(this.serviceStatus);
        dest.writeString(this.serviceDetailDest);
    }

    public ServiceDetail(Parcel in) {
        this.serviceTimeDesc = in.readString();
        this.servicePrice = in.readString();
        this.serviceStatus = in.readInt();
        this.serviceDetailDest = in.readString();
    }

    /**
     * Android uses this CREATOR both directly and when DeliveryOrder reads its nested detail with
     * readParcelable.
     */
    public static final Creator<ServiceDetail> CREATOR = new Creator<ServiceDetail>() {
        @Override
        public ServiceDetail createFromParcel(Parcel source) {
            return new ServiceDetail(source);
        }

        @Override
        public ServiceDetail[] newArray(int size) {
            return new ServiceDetail[size];
        }
    };
}
