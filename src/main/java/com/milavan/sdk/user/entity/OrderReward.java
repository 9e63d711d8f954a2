package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * Reward entry with a description, an amount kept as a string, and a creation time.
 */
public class OrderReward implements Parcelable {

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "gmt_create")
    public Date gmtCreate;

    @JSONField(name = "reward")
    public String reward;

    public String getDescription() {
        return description;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public String getReward() {
        return reward;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }


    /**
     * gmtCreate may be null; a presence flag precedes its epoch milliseconds from
     * getTime(). The field order is reward, description, flag, time.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(reward);
        parcel.writeString(description);
        parcel.writeByte((byte) (gmtCreate != null ? 1 : 0));
        if (gmtCreate != null) parcel.writeLong(gmtCreate.getTime());
    }

    public static final Creator<OrderReward> CREATOR = new Creator<OrderReward>() {
        @Override
        public OrderReward createFromParcel(Parcel parcel) {
            return new OrderReward(parcel);
        }

        @Override
        public OrderReward[] newArray(int i) {
            return new OrderReward[i];
        }
    };

    public OrderReward() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in write order. The time, when present, is rebuilt as a new Date from the stored milliseconds.
     */
    public OrderReward(Parcel parcel) {
        reward = parcel.readString();
        description = parcel.readString();
        gmtCreate = parcel.readByte() != 0 ? new Date(parcel.readLong()) : null;
    }
}
