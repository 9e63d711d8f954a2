/*
 * Account balance snapshot that fastjson reads from replies by the @JSONField keys and that
 * Android can pass between components as a Parcelable. writeToParcel and the Parcel constructor
 * move sixteen values in one fixed order, and CREATOR is how the framework reaches that
 * constructor. Getters and setters only read and write the public fields.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.profile.statement.StatementResultList;

public class Account implements Parcelable {

    /**
     * JSON user_id held as a long; it is the first value written to the parcel.
     */
    @JSONField(name = "user_id")
    public long userId;//user id

    /**
     * Amounts arrive in two shapes: deposit, totals, day income and frozen commission are Strings
     * kept as the server sends them, while the other money and coin values are floats.
     */
    @JSONField(name = "total_deposit")
    public String totalDeposit;//保证金

    @JSONField(name = "freeze_income")
    public float freezeIncome;//冻结金额

    @JSONField(name = "total_income")
    public String totalIncome;

    @JSONField(name = "status")
    public String status;//账号状态

    @JSONField(name = "remark")
    public String remark;//备注

    @JSONField(name = "day_income")
    public String dayIncome;//当日收入

    @JSONField(name = "freeze_subsidy_income")
    public String freezeSubsidyIncome;//冻结提成

    @JSONField(name = "delivery_fee")
    public float deliveryFee;//配送费

    @JSONField(name = "total_gg_coin")
    public float totalGgCoin;//总的gg币

    @JSONField(name = "freeze_gg_coin")
    public float freezeGgCoin;//冻结gg币

    @JSONField(name = "deposit_gg_coin")
    public float depositGgCoin;//保证金中的gg币

    /**
     * Field names differ from JSON keys here and in the two tips below: could_withdraw,
     * available_withdraw_desc and daily_withdraw_limit.
     */
    @JSONField(name = "could_withdraw")
    public boolean canWithdraw;//是否能提现

    @JSONField(name = "available_withdraw_desc")
    public String withdrawDateTip;
    @JSONField(name = "daily_withdraw_limit")
    public String dailyWithdrawLimitTip;

    @JSONField(name = "service_fee")
    public float serviceFee;//服务费

    /**
     * Nested statement list from list_result, filled by fastjson like the scalar fields.
     */
    @JSONField(name = "list_result")
    public StatementResultList statementList;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one that
     * fastjson uses to create instances.
     */
    public Account() {
    }

    public String getDailyWithdrawLimitTip() {
        return dailyWithdrawLimitTip;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public float getDepositGgCoin() {
        return depositGgCoin;
    }

    public float getFreezeGgCoin() {
        return freezeGgCoin;
    }

    public float getFreezeIncome() {
        return freezeIncome;
    }

    public String getFreezeSubsidyIncome() {
        return freezeSubsidyIncome;
    }

    public String getRemark() {
        return remark;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public StatementResultList getStatementList() {
        return statementList;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public float getTotalGgCoin() {
        return totalGgCoin;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public long getUserId() {
        return userId;
    }

    public String getWithdrawDateTip() {
        return withdrawDateTip;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public void setDailyWithdrawLimitTip(String dailyWithdrawLimitTip) {
        this.dailyWithdrawLimitTip = dailyWithdrawLimitTip;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDepositGgCoin(float depositGgCoin) {
        this.depositGgCoin = depositGgCoin;
    }

    public void setFreezeGgCoin(float freezeGgCoin) {
        this.freezeGgCoin = freezeGgCoin;
    }

    public void setFreezeIncome(float freezeIncome) {
        this.freezeIncome = freezeIncome;
    }

    public void setFreezeSubsidyIncome(String freezeSubsidyIncome) {
        this.freezeSubsidyIncome = freezeSubsidyIncome;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStatementList(StatementResultList statementList) {
        this.statementList = statementList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public void setTotalGgCoin(float totalGgCoin) {
        this.totalGgCoin = totalGgCoin;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWithdrawDateTip(String withdrawDateTip) {
        this.withdrawDateTip = withdrawDateTip;
    }


    /**
     * 0 means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: it must match the Parcel constructor read for read, or every
     * later value lands in the wrong field; a new field goes into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.totalDeposit);
        dest.writeFloat(this.freezeIncome);
        dest.writeString(this.totalIncome);
        dest.writeString(this.status);
        dest.writeString(this.remark);
        dest.writeString(this.dayIncome);
        dest.writeString(this.freezeSubsidyIncome);
        dest.writeFloat(this.deliveryFee);
        dest.writeFloat(this.totalGgCoin);
        dest.writeFloat(this.freezeGgCoin);
        dest.writeFloat(this.depositGgCoin);
        dest.writeString(this.withdrawDateTip);
        // Booleans are written as ints: true becomes 1 and the reader maps only 1 back to true.
        dest.writeInt(this.canWithdraw ? 1 : 0);
        dest.writeString(this.dailyWithdrawLimitTip);
        dest.writeFloat(this.serviceFee);
    }

    /**
     * Reads sixteen values in the same order writeToParcel wrote them, each with the matching
     * typed read: readLong for userId, readFloat for float fields, readString for Strings.
     */
    public Account(Parcel in) {
        this.userId = in.readLong();
        this.totalDeposit = in.readString();
        this.freezeIncome = in.readFloat();
        this.totalIncome = in.readString();
        this.status = in.readString();
        this.remark = in.readString();
        this.dayIncome = in.readString();
        this.freezeSubsidyIncome = in.readString();
        this.deliveryFee = in.readFloat();
        this.totalGgCoin = in.readFloat();
        this.freezeGgCoin = in.readFloat();
        this.depositGgCoin = in.readFloat();
        this.withdrawDateTip = in.readString();
        // Example: a written 1 gives true; 0, or any other int, gives false.
        this.canWithdraw = in.readInt() == 1;
        this.dailyWithdrawLimitTip = in.readString();
        this.serviceFee = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR to rebuild Accounts from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
