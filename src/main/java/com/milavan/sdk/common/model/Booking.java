package com.milavan.sdk.common.model;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The booking part of an order: real-time or reservation, the pick-up window (epoch
 * milliseconds) and the time the pick-up took. Order writes this part first in its parcel.
 */
public class Booking {
    public static final int BOOKING_TYPE_REALTIME = 0;
    public static final int BOOKING_TYPE_RESERVATION = 1;

    @JSONField(name = "booking_type")
    public int bookingType;

    @JSONField(name = "carryout_start_time")
    public long carryoutStartTime;

    @JSONField(name = "carryout_end_time")
    public long carryoutEndTime;

    @JSONField(name = "take_package_spend_time")
    public long takePackageSpendTime;

    public Booking() {
    }

    public Booking(Parcel in) {
        bookingType = in.readInt();
        carryoutStartTime = in.readLong();
        carryoutEndTime = in.readLong();
        takePackageSpendTime = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookingType);
        dest.writeLong(carryoutStartTime);
        dest.writeLong(carryoutEndTime);
        dest.writeLong(takePackageSpendTime);
    }

    public boolean isReservationBookingType() {
        return bookingType == BOOKING_TYPE_RESERVATION;
    }
}
