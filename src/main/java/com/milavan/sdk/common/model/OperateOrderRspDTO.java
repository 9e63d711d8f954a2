/*
 * Wraps the result of an order operation parsed from JSON: a success flag, an error code, an error
 * message and a nested Order. Per the field comments, the error code is empty when success is
 * true. As a Parcelable it writes errorCode, errorMsg, the flag and the nested Order in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class OperateOrderRspDTO implements Parcelable {

    /**
     * 错误码， success为true表示操作成功，错误码为空
     */
    @JSONField(name = "error_code")
    public String errorCode;

    /**
     * 具体的错误信息
     */
    @JSONField(name = "error_msg")
    public String errorMsg;

    /**
     * 操作是否成功
     */
    @JSONField(name = "success")
    public boolean success;

    /**
     * 订单操作线上返回信息
     */
    @JSONField(name = "order_info")
    public Order orderInfo;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMsg);
        // The flag is written as a full int holding 1 or 0, since the byte cast does not change
        // the width of what writeInt stores. The reader must therefore use readInt and compare to
        // 1.
        dest.writeInt((byte)(this.success ? 1 : 0));
        // The nested Order is parcelled by its own writeToParcel, and writeParcelable writes its
        // class name ahead of the data.
        dest.writeParcelable(this.orderInfo, flags);
    }

    public static final Creator<OperateOrderRspDTO> CREATOR = new Creator<OperateOrderRspDTO>() {
        @Override
        public OperateOrderRspDTO createFromParcel(Parcel in) {
            return new OperateOrderRspDTO(in);
        }

        @Override
        public OperateOrderRspDTO[] newArray(int size) {
            return new OperateOrderRspDTO[size];
        }
    };

    public OperateOrderRspDTO(Parcel in) {
        this.errorCode = in.readString();
        this.errorMsg = in.readString();
        this.success = (in.readInt() == 1);
        // Passing Order's class loader lets the framework find Order's creator when it rebuilds
        // the nested object.
        this.orderInfo = in.readParcelable(Order.class.getClassLoader());
    }

    /**
     * Gives an empty instance for JSON binding, with success false and the other fields null.
     */
    public OperateOrderRspDTO() {
        super();
    }
}
