/*
 * Wraps an Order with extra detail decoded by fastjson: cancel and wither_evaluate arrive as
 * strings and are read as booleans, and a nested punish_list object carries a list of punishment
 * entries. Only cancel, orderInfo, witherEvaluate and predictGotDate go into a Parcel, in that
 * order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetail implements Parcelable {

    @JSONField(name = "cancel")
    public String cancel;

    @JSONField(name = "order_info")
    public Order orderInfo;

    @JSONField(name = "wither_evaluate")
    public String witherEvaluate;

    @JSONField(name = "predict_got_date")
    public long predictGotDate;

    /**
     * Wrapper around the punish_list object.
     */
    @JSONField(name = "punish_list")
    public PunishListWrapper punishListWrapper;

    public OrderDetail() {
    }

    public boolean isCancel() {
        // Case-insensitive match on the literal "true", so null or any other text such as "1"
        // gives false.
        return "true" .equalsIgnoreCase(cancel);
    }

    public boolean isWitherEvaluate() {
        return "true" .equalsIgnoreCase(witherEvaluate);
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    @Nullable
    public List<PunishListWrapper.PunishHistory> getPunishList() {
        // Null when no punish_list object was decoded; otherwise the wrapper's list, which may
        // itself still be null.
        return punishListWrapper != null ? punishListWrapper.punishList : null;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setWitherEvaluate(String witherEvaluate) {
        this.witherEvaluate = witherEvaluate;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four values back in this order; punishListWrapper is
        // not written, so getPunishList returns null on an unparcelled copy.
        dest.writeString(this.cancel);
        dest.writeParcelable(this.orderInfo, flags);
        dest.writeString(this.witherEvaluate);
        dest.writeLong(this.predictGotDate);
    }

    public OrderDetail(Parcel in) {
        this.cancel = in.readString();
        // The nested Order is rebuilt through Order's CREATOR, found with Order's class loader, so
        // its own parcel layout must stay intact.
        this.orderInfo = in.readParcelable(Order.class.getClassLoader());
        this.witherEvaluate = in.readString();
        this.predictGotDate = in.readLong();
    }

    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    public static class PunishListWrapper {
        /**
         * Filled from the punish_action_dto array inside the punish_list object.
         */
        @JSONField(name = "punish_action_dto")
        public List<PunishHistory> punishList;

        public static class PunishHistory {
            @JSONField(name = "action_type_info")
            public String action;

            @JSONField(name = "action_score")
            public int score;

            @JSONField(name = "id")
            public int id;

            @Override
            public String toString() {
                return "PunishHistory {" +
                        "score=" + score +
                        ", action='" + action + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }
}
