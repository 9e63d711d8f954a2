/*
 * One line of an account statement: fastjson fills it from a reply by the @JSONField keys, and it
 * can be passed as a Parcelable. The parcel order differs from the field order, with orderReward
 * written fourth and occurTime as a long after it. Because of this, writeToParcel and the Parcel
 * constructor must be changed together.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class AccountStatement implements Parcelable {

    /**
     * Parsed by fastjson into a Date; in a parcel it travels as epoch milliseconds.
     */
    @JSONField(name = "occur_time")
    public Date occurTime;

    @JSONField(name = "type")
    public String type;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "basic_income")
    public String basicIncome;
    @JSONField(name = "sender_name")
    public String senderName;
    /**
     * cash and ggCoin come from the withdraw_item_cash and withdraw_item_gg_coin keys.
     */
    @JSONField(name = "withdraw_item_cash")
    public float cash;
    @JSONField(name = "withdraw_item_gg_coin")
    public float ggCoin;
    /**
     * Nested OrderReward, itself written into the parcel with writeParcelable.
     */
    @JSONField(name = "order_reward")
    public OrderReward orderReward;

    @JSONField(name = "mail_no")
    public String mailNo;
    @JSONField(name = "order_id")
    public String orderId;
    @JSONField(name = "lp_code")
    public String lpCode;


    public String getBasicIncome() {
        return basicIncome;
    }

    public float getCash() {
        return cash;
    }

    public String getDescription() {
        return description;
    }

    public float getGgCoin() {
        return ggCoin;
    }

    public String getLpCode() {
        return lpCode;
    }

    public String getMailNo() {
        return mailNo;
    }

    public Date getOccurTime() {
        return occurTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderReward getOrderReward() {
        return orderReward;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getType() {
        return type;
    }

    public void setBasicIncome(String basicIncome) {
        this.basicIncome = basicIncome;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGgCoin(float ggCoin) {
        this.ggCoin = ggCoin;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderReward(OrderReward orderReward) {
        this.orderReward = orderReward;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No-arg constructor for fastjson; the Parcel constructor alone would remove the implicit one.
     */
    public AccountStatement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.basicIncome);
        // writeParcelable records the object's class name before its contents, and a null reward
        // is written as a null marker.
        dest.writeParcelable(this.orderReward, flags);
        // A null occurTime is written as -1; otherwise its millisecond time is written, e.g. a
        // Date at 1000 ms writes 1000.
        dest.writeLong(this.occurTime == null ? -1 : this.occurTime.getTime());
        dest.writeString(this.senderName);
        dest.writeFloat(this.cash);
        dest.writeFloat(this.ggCoin);
        dest.writeString(this.mailNo);
        dest.writeString(this.orderId);
        dest.writeString(this.lpCode);
    }

    public AccountStatement(Parcel in) {
        this.type = in.readString();
        this.description = in.readString();
        this.basicIncome = in.readString();
        // Reading with OrderReward's class loader lets the recorded class name resolve to
        // OrderReward; a null marker gives null.
        this.orderReward = in.readParcelable(OrderReward.class.getClassLoader());
        long tmpOccurTime = in.readLong();
        // Maps the -1 marker back to null and any other value to a new Date with those
        // milliseconds.
        this.occurTime = (tmpOccurTime == -1) ? null : new Date(tmpOccurTime);
        this.senderName = in.readString();
        this.cash = in.readFloat();
        this.ggCoin = in.readFloat();
        this.mailNo = in.readString();
        this.orderId = in.readString();
        this.lpCode = in.readString();

    }

    /**
     * Static CREATOR through which Android rebuilds AccountStatements from a Parcel and builds
     * arrays of them.
     */
    public static final Creator<AccountStatement> CREATOR = new Creator<AccountStatement>() {
        @Override
        public AccountStatement createFromParcel(Parcel source) {
            return new AccountStatement(source);
        }

        @Override
        public AccountStatement[] newArray(int size) {
            return new AccountStatement[size];
        }
    };
}
