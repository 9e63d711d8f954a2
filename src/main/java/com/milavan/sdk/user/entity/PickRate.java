/*
 * Describes one week's grasp statistics that fastjson maps from JSON. The grasp count and rate are
 * kept as strings, alongside the week period and two flags for the current week and the reach
 * state. As a Parcelable, the writer puts the two flags first as single bytes and then three
 * strings. The Parcel constructor reads them back in that exact order.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PickRate implements Parcelable {

    @JSONField(name = "grasp_count")
    public String graspCount;

    @JSONField(name = "grasp_rate")
    public String graspRate;

    @JSONField(name = "is_current_week")
    public boolean isCurrentWeek;

    /**
     * The JSON key is "reach", while the field and its accessors use isReached.
     */
    @JSONField(name = "reach")
    public boolean isReached;

    @JSONField(name = "week_period")
    public String weekPeriod;

    public String getGraspCount() {
        return graspCount;
    }

    public String getGraspRate() {
        return graspRate;
    }

    public String getWeekPeriod() {
        return weekPeriod;
    }

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    public boolean isReached() {
        return isReached;
    }

    public void setGraspCount(String graspCount) {
        this.graspCount = graspCount;
    }

    public void setGraspRate(String graspRate) {
        this.graspRate = graspRate;
    }

    public void setIsCurrentWeek(boolean isCurrentWeek) {
        this.isCurrentWeek = isCurrentWeek;
    }

    public void setIsReached(boolean isReached) {
        this.isReached = isReached;
    }

    public void setWeekPeriod(String weekPeriod) {
        this.weekPeriod = weekPeriod;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean becomes a byte, 1 for true and 0 otherwise; the reader treats any nonzero
        // byte as true.
        parcel.writeByte((byte) (isReached ? 1 : 0));
        parcel.writeByte((byte) (isCurrentWeek ? 1 : 0));
        parcel.writeString(graspRate);
        parcel.writeString(weekPeriod);
        parcel.writeString(graspCount);
    }

    public static final Creator<PickRate> CREATOR = new Creator<PickRate>() {
        @Override
        public PickRate createFromParcel(Parcel parcel) {
            return new PickRate(parcel);
        }

        @Override
        public PickRate[] newArray(int i) {
            return new PickRate[i];
        }
    };

    public PickRate() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in write order: two flag bytes, then graspRate, weekPeriod and graspCount.
     * Swapping two of the string reads would silently exchange their values.
     */
    public PickRate(Parcel parcel) {
        isReached = parcel.readByte() != 0;
        isCurrentWeek = parcel.readByte() != 0;
        graspRate = parcel.readString();
        weekPeriod = parcel.readString();
        graspCount = parcel.readString();
    }
}
