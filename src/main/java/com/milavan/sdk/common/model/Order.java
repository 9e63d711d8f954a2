/*
 * Holds one delivery order as decoded by fastjson, with each public field bound to a snake_case
 * JSON key through @JSONField, and extends Booking, whose carryout window and booking type feed
 * the on-time check. Besides plain accessors, a few getters return fallbacks for missing text,
 * getRealIncome adds two price fields, and two methods derive timing facts from the stored Dates.
 * The class is also Parcelable: writeToParcel and the Parcel constructor must walk the fields in
 * exactly the same order, each starting with the Booking part, and Dates travel as epoch
 * milliseconds with -1 for null. Equality and hashing depend on orderId only.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * Because it extends Booking, the Booking fields are parcelled first through the super calls, so
 * Booking's own layout is part of this class's parcel format.
 */
public class Order extends Booking implements Parcelable {
    public static final int ORDERTYPE_GRASP = 10;
    public static final int ORDERTYPE_COMPANY = 11;
    /**
     * The three validation status codes are Strings, the same type as the validateStatusCode
     * field.
     */
    public static final String VALIDATE_STATUS_FAILED = "0";
    public static final String VALIDATE_STATUS_DOING = "1";
    public static final String VALIDATE_STATUS_SUCCESS = "2";
    public static final int VALIDATE_STATUS_FINISH = 99;
    public static final int COMMON_SEND_TYPE_CODE = 0;
    /**
     * Send type codes are ints, the same type as sendTypeCode.
     */
    public static final int CABINET_SEND_TYPE_CODE = 1;


    @JSONField(name = "order_id")
    public String orderId;

    @JSONField(name = "order_type")
    public int orderType;

    /**
     * Bound to the JSON key time_type even though the field is named serviceType; the JSON mapping
     * follows the annotation, so renaming the field leaves decoding unchanged.
     */
    @JSONField(name = "time_type")
    public int serviceType;

    /**
     * createTime and applyOrderTime are separate keys; isTakePackageOnTime and
     * getTakePackageDurationDesc read applyOrderTime and takePackageTime, never createTime.
     */
    @JSONField(name = "create_time")
    public Date createTime;

    @JSONField(name = "apply_order_time")
    public Date applyOrderTime;

    @JSONField(name = "take_package_time")
    public Date takePackageTime;

    @JSONField(name = "submit_mailno_time")
    public Date submitMailnoTime;

    @JSONField(name = "sender")
    public Custom sender;

    @JSONField(name = "receiver")
    public Custom receiver;

    @JSONField(name = "source_address")
    public String sourceAddress;

    @JSONField(name = "receiver_address")
    public String receiverAddress;

    @JSONField(name = "package_detail")
    public String packageDetail;

    @JSONField(name = "package_type")
    public String packageType;

    @JSONField(name = "package_image_url")
    public String packageImageUrl;

    @JSONField(name = "package_mail_no")
    public String packageMailNo;

    @JSONField(name = "package_cp_name")
    public String packageCpName;

    /**
     * price, addedPrice and realPrice are all parcelled as doubles; getRealIncome sums only
     * addedPrice and realPrice and leaves price out.
     */
    @JSONField(name = "price")
    public double price;

    @JSONField(name = "added_price")
    public double addedPrice;

    @JSONField(name = "real_price")
    public double realPrice;

    @JSONField(name = "reward")
    public double reward;

    @JSONField(name = "reward_desc")
    public String rewardDesc;

    @JSONField(name = "punishment")
    public double punishment;

    /**
     * Held as a long; isAlreadySubmitMailNoStatus tests it against a single fixed value.
     */
    @JSONField(name = "order_status")
    public long orderStatus;

    @JSONField(name = "user_id")
    public String userId;

    @JSONField(name = "has_finished")
    public boolean hasFinished;

    /**
     * haveReword and showReward are boxed Booleans, so decoding can leave them null; the parcel
     * stores each as one byte and a null comes back as false after a round trip.
     */
    @JSONField(name = "have_reward")
    public Boolean haveReword;

    @JSONField(name = "show_reward")
    public Boolean showReward;

    @JSONField(name = "sender_id")
    public String senderId;

    @JSONField(name = "order_status_desc")
    public String orderStatusDesc;

    @JSONField(name = "pay_state")
    public int payState;

    @JSONField(name = "poi")
    public String poi;

    @JSONField(name = "validate_status_code")
    public String validateStatusCode;

    @JSONField(name = "validate_status_desc")
    public String validateStatusDesc;

    /**
     * The four weight pricing fields are floats, unlike the double price fields, and are parcelled
     * with writeFloat and readFloat.
     */
    @JSONField(name = "start_price")
    public float firstWeightPrice;

    @JSONField(name = "start_weight")
    public float firstWeight;

    @JSONField(name = "continued_heavy_price")
    public float addedWeightPrice;

    @JSONField(name = "continued_heavy") // 续重
    public float addedWeight;

    /**
     * Has no JSON binding, yet it still takes one long in the parcel between poi and
     * validateStatusCode, so removing it means changing both parcel methods together.
     */
    @Deprecated
    public long predictGotDate;// 舍弃字段，不要使用

    @JSONField(name = "source_tag")
    public String sourceTag;

    @JSONField(name = "order_source_name")
    public String orderSourceName;

    @JSONField(name = "courier_can_cancel")
    public boolean courierCanCancel;

    @JSONField(name = "reject_reason")
    public String rejectReason;

    @JSONField(name = "reject_img_url")
    public String rejectImgUrl;

    @JSONField(name = "box_open_code")
    public String boxOpenCode;

    @JSONField(name = "send_type_code")
    public int sendTypeCode;

    @JSONField(name = "send_type_desc")
    public String sendTypeDesc;

    @JSONField(name = "reject_package_time")
    public Date rejectPackageTime;

    /**
     * A raw long rather than a Date, so it is parcelled as is, with no -1 null marker.
     */
    @JSONField(name = "put_in_box_deadline")
    public long putInBoxDeadline;

    /**
     * No-argument constructor for fastjson, which creates the object and then sets fields;
     * anything not set keeps its Java default of null, zero or false.
     */
    public Order() {
    }

    /**
     * Rebuilds an order from a parcel made by writeToParcel; super(in) must come first because the
     * Booking part is written first, and each read below must keep the position of its write,
     * since a Parcel holds no field names and one slip shifts every later value.
     */
    public Order(Parcel in) {
        super(in);
        this.orderId = in.readString();//订单id
        this.orderType = in.readInt();
        this.serviceType = in.readInt();
        // Nested Custom objects are read with Custom's class loader so the parcel can create them;
        // a null written by writeParcelable comes back as null.
        this.sender = in.readParcelable(Custom.class.getClassLoader());//发件人信息
        this.receiver = in.readParcelable(Custom.class.getClassLoader());//收件人信息
        this.sourceAddress = in.readString();//发件人地址
        this.receiverAddress = in.readString();//收件人地址
        this.packageDetail = in.readString();//包裹详情
        this.packageType = in.readString();
        this.packageImageUrl = in.readString();//包裹详情图片链接
        this.packageMailNo = in.readString();//包裹面单号码
        this.packageCpName = in.readString();//包裹物流公司名
        this.price = in.readDouble();
        this.addedPrice = in.readDouble(); // 增值服务费用
        this.realPrice = in.readDouble();
        this.reward = in.readDouble();//订单奖励
        this.rewardDesc = in.readString(); //奖励描述
        this.punishment = in.readDouble();//订单惩罚
        this.orderStatus = in.readLong();//订单状态
        this.userId = in.readString();//用户id
        // A boolean comes back true only for the byte 1 that writeToParcel writes for true.
        this.hasFinished = in.readByte() == 1;
        this.haveReword = in.readByte() == 1;
        this.showReward = in.readByte() == 1;
        this.senderId = in.readString();
        // 日期以毫秒写入，-1 表示 null
        long applyOrderTimeMillis = in.readLong();
        this.applyOrderTime = applyOrderTimeMillis == -1 ? null : new Date(applyOrderTimeMillis);//下单时间
        long createTimeMillis = in.readLong();
        this.createTime = createTimeMillis == -1 ? null : new Date(createTimeMillis);//创单时间
        long takePackageTimeMillis = in.readLong();
        this.takePackageTime = takePackageTimeMillis == -1 ? null : new Date(takePackageTimeMillis);//拿货时间
        long submitMailnoTimeMillis = in.readLong();
        this.submitMailnoTime = submitMailnoTimeMillis == -1 ? null : new Date(submitMailnoTimeMillis);
        this.orderStatusDesc = in.readString();
        this.payState = in.readInt();
        this.poi = in.readString();
        // The deprecated value is still read here to keep the later fields aligned with the write
        // order.
        this.predictGotDate = in.readLong();
        this.validateStatusCode = in.readString();
        this.validateStatusDesc = in.readString();
        this.firstWeightPrice = in.readFloat();
        this.firstWeight = in.readFloat();
        this.addedWeightPrice = in.readFloat();
        this.addedWeight = in.readFloat();
        this.sourceTag = in.readString();
        this.orderSourceName = in.readString();
        this.courierCanCancel = in.readByte() == 1;
        this.rejectReason = in.readString();
        this.rejectImgUrl = in.readString();
        this.boxOpenCode = in.readString();
        this.sendTypeCode = in.readInt();
        this.sendTypeDesc = in.readString();
        long rejectPackageTimeMillis = in.readLong();
        // Uses the same -1 null marker as the other Dates, written near the end of writeToParcel.
        this.rejectPackageTime = rejectPackageTimeMillis == -1 ? null : new Date(rejectPackageTimeMillis);
        this.putInBoxDeadline = in.readLong();

    }

    /**
     * Parcelable factory Android uses to unparcel orders; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an empty array.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public boolean getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public Boolean getHaveReword() {
        return haveReword;
    }

    public void setHaveReword(Boolean haveReword) {
        this.haveReword = haveReword;
    }

    public Boolean getShowReward() {
        return showReward;
    }

    public void setShowReward(Boolean showReward) {
        this.showReward = showReward;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }

    public Custom getReceiver() {
        return receiver;
    }

    public void setReceiver(Custom receiver) {
        this.receiver = receiver;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or compare without a
     * null check; the field itself keeps null.
     */
    public String getPackageMailNo() {
        return packageMailNo == null ? "" : packageMailNo;
    }

    public void setPackageMailNo(String packageMainNo) {
        this.packageMailNo = packageMainNo;
    }

    public String getPackageCpName() {
        // TextUtils.isEmpty treats null and an empty string alike, so both return the fixed
        // placeholder label; any non-empty value, even whitespace, is returned unchanged.
        return TextUtils.isEmpty(packageCpName) ? "未知物流" : packageCpName;
    }

    public void setPackageCpName(String packageCpName) {
        this.packageCpName = packageCpName;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getRewardDesc() {
        // A null description becomes an empty string; the field is not changed.
        return rewardDesc == null ? "" : rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPunishment() {
        return punishment;
    }

    public void setPunishment(double punishment) {
        this.punishment = punishment;
    }

    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(Date applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public Date getTakePackageTime() {
        return takePackageTime;
    }

    public void setTakePackageTime(Date takePackageTime) {
        this.takePackageTime = takePackageTime;
    }

    public Date getSubmitMailnoTime() {
        return submitMailnoTime;
    }

    public void setSubmitMailnoTime(Date submitMailnoTime) {
        this.submitMailnoTime = submitMailnoTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getValidateStatusCode() {
        return validateStatusCode;
    }

    public void setValidateStatusCode(String validateStatusCode) {
        this.validateStatusCode = validateStatusCode;
    }

    public String getValidateStatusDesc() {
        return validateStatusDesc;
    }

    public void setValidateStatusDesc(String validateStatusDesc) {
        this.validateStatusDesc = validateStatusDesc;
    }

    public float getFirstWeightPrice() {
        return firstWeightPrice;
    }

    public void setFirstWeightPrice(float firstWeightPrice) {
        this.firstWeightPrice = firstWeightPrice;
    }

    public float getFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
    }

    public float getAddedWeightPrice() {
        return addedWeightPrice;
    }

    public void setAddedWeightPrice(float addedWeightPrice) {
        this.addedWeightPrice = addedWeightPrice;
    }

    public float getAddedWeight() {
        return addedWeight;
    }

    public void setAddedWeight(float addedWeight) {
        this.addedWeight = addedWeight;
    }

    @Deprecated
    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }


    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * 获取实际预估收入，包括实际服务费 + 增值服务
     */
    public double getRealIncome() {
        // Sums addedPrice and realPrice, for example addedPrice 2.5 and realPrice 10.0 give 12.5;
        // price, reward and punishment play no part in the result.
        double addValue = 0;
        try {
            addValue = Double.valueOf(addedPrice);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return addValue + realPrice;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public boolean isCourierCanCancel() {
        return courierCanCancel;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained.
     */
    public Order setCourierCanCancel(boolean courierCanCancel) {
        this.courierCanCancel = courierCanCancel;
        return this;
    }

    public String getPackageType() {
        // A null package type becomes an empty string; the field is not changed.
        return packageType == null ? "" : packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectImgUrl() {
        return rejectImgUrl;
    }

    public void setRejectImgUrl(String rejectImgUrl) {
        this.rejectImgUrl = rejectImgUrl;
    }

    public String getBoxOpenCode() {
        return boxOpenCode;
    }

    public void setBoxOpenCode(String boxOpenCode) {
        this.boxOpenCode = boxOpenCode;
    }

    public int getSendTypeCode() {
        return sendTypeCode;
    }

    public void setSendTypeCode(int sendTypeCode) {
        this.sendTypeCode = sendTypeCode;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public boolean isAlreadySubmitMailNoStatus() {
        // True only when orderStatus equals exactly 40; every other value, larger or smaller,
        // gives false.
        return orderStatus == 40;
    }

    /*订单是否准时取货*/
    public boolean isTakePackageOnTime() {
        boolean ret = true;
        // For a reservation, the take time, or the current clock if the package has not been taken
        // yet, is compared with carryoutEndTime. carryoutEndTime must therefore be epoch milliseconds.
        if (isReservationBookingType()) {//预约类型
            // Until the package is taken, the current clock stands in for the take time, so the
            // result can change from true to false as time passes.
            long reservationTakeTime = takePackageTime == null ? System.currentTimeMillis() : takePackageTime.getTime();
            // The comparison is strict, so taking the package exactly at carryoutEndTime still
            // counts as on time.
            if (reservationTakeTime > carryoutEndTime) {//超过时限
                ret = false;
            }
        } else {//实时类型
            if (applyOrderTime == null) {
                // A real-time order with no apply time has no start to measure from and is
                // reported as not on time.
                ret = false;
            } else {
                long takeTime = takePackageTime == null ? System.currentTimeMillis() : takePackageTime.getTime();
                // Real-time orders get a window as long as the Booking carryout window, but
                // starting at applyOrderTime: with applyOrderTime 1,000,000 ms, carryoutStartTime
                // 0 and carryoutEndTime 1,800,000, the limit is 2,800,000, so a take at 2,900,000
                // returns false and one at 2,800,000 returns true.
                if (takeTime > applyOrderTime.getTime() + (carryoutEndTime - carryoutStartTime)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public Date getRejectPackageTime() {
        return rejectPackageTime;
    }

    public void setRejectPackageTime(Date rejectPackageTime) {
        this.rejectPackageTime = rejectPackageTime;
    }

    public long getPutInBoxDeadline() {
        return putInBoxDeadline;
    }

    public void setPutInBoxDeadline(long putInBoxDeadline) {
        this.putInBoxDeadline = putInBoxDeadline;
    }

    // 从下单到拿货的耗时，格式为 HH:mm:ss
    public String getTakePackageDurationDesc() {
        // The result stays an empty string unless both applyOrderTime and takePackageTime are set.
        StringBuilder sb = new StringBuilder();
        if (applyOrderTime != null && takePackageTime != null) {
            // Integer division drops leftover milliseconds, so a gap of 3,725,400 ms becomes 3,725
            // seconds.
            long seconds = (takePackageTime.getTime() - applyOrderTime.getTime()) / 1000;
            long ss = seconds % 60;

            long minutes = seconds / 60;
            long mm = minutes % 60;

            // Hours are not reduced modulo 24, so 90,000 seconds prints as 25:00:00.
            long hour = minutes / 60;

            // For 3,725 seconds: ss is 5, minutes is 62, mm is 2 and hour is 1, giving 01:02:05;
            // %02d pads to two digits but never cuts, so 100 hours prints as 100.
            sb.append(String.format("%02d:%02d:%02d", hour, mm, ss));
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Booking fields go first, matching super(in) in the Parcel constructor; the order of
        // every write below is the layout the constructor reads back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeInt(this.serviceType);
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.sourceAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.packageDetail);
        dest.writeString(this.packageType);
        dest.writeString(this.packageImageUrl);
        dest.writeString(this.packageMailNo);
        dest.writeString(this.packageCpName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.addedPrice);
        dest.writeDouble(this.realPrice);
        dest.writeDouble(this.reward);
        dest.writeString(this.rewardDesc);
        dest.writeDouble(this.punishment);
        dest.writeLong(this.orderStatus);
        dest.writeString(this.userId);
        dest.writeByte((byte) (this.hasFinished ? 1 : 0));
        // A null Boolean is written as 0, the same byte as false.
        dest.writeByte((byte) (this.haveReword != null && this.haveReword ? 1 : 0));
        dest.writeByte((byte) (this.showReward != null && this.showReward ? 1 : 0));
        dest.writeString(this.senderId);
        // A null Date is written as -1, which the constructor turns back into null.
        dest.writeLong(this.applyOrderTime == null ? -1 : this.applyOrderTime.getTime());
        dest.writeLong(this.createTime == null ? -1 : this.createTime.getTime());
        dest.writeLong(this.takePackageTime == null ? -1 : this.takePackageTime.getTime());
        dest.writeLong(this.submitMailnoTime == null ? -1 : this.submitMailnoTime.getTime());
        dest.writeString(this.orderStatusDesc);
        dest.writeInt(this.payState);
        dest.writeString(this.poi);
        // The deprecated field is still written so the layout matches the read in the constructor.
        dest.writeLong(this.predictGotDate);
        dest.writeString(this.validateStatusCode);
        dest.writeString(this.validateStatusDesc);
        dest.writeFloat(this.firstWeightPrice);
        dest.writeFloat(this.firstWeight);
        dest.writeFloat(this.addedWeightPrice);
        dest.writeFloat(this.addedWeight);
        dest.writeString(this.sourceTag);
        dest.writeString(this.orderSourceName);
        dest.writeByte((byte) (this.courierCanCancel ? 1 : 0));
        dest.writeString(this.rejectReason);
        dest.writeString(this.rejectImgUrl);
        dest.writeString(this.boxOpenCode);
        dest.writeInt(this.sendTypeCode);
        dest.writeString(this.sendTypeDesc);
        dest.writeLong(this.rejectPackageTime != null ? this.rejectPackageTime.getTime() : -1);
        dest.writeLong(this.putInBoxDeadline);
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on orderId alone. Two null orderIds count as equal.
        if (o instanceof Order) {
            return TextUtils.equals(orderId, ((Order) o).orderId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: equal orderIds give equal hashes and a null orderId hashes to 0, so
        // orders work as HashSet or HashMap keys by id.
        return orderId == null ? 0 : orderId.hashCode();
    }

    @Override
    public String toString() {
        // Lists most fields for logging; the rejection, box, send-type and put-in-box deadline
        // fields are not included.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", serviceType=" + serviceType +
                ", createTime=" + createTime +
                ", applyOrderTime=" + applyOrderTime +
                ", takePackageTime=" + takePackageTime +
                ", submitMailnoTime=" + submitMailnoTime +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", sourceAddress='" + sourceAddress + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", packageDetail='" + packageDetail + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageImageUrl='" + packageImageUrl + '\'' +
                ", packageMailNo='" + packageMailNo + '\'' +
                ", packageCpName='" + packageCpName + '\'' +
                ", price=" + price +
                ", addedPrice=" + addedPrice +
                ", realPrice=" + realPrice +
                ", reward=" + reward +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", punishment=" + punishment +
                ", orderStatus=" + orderStatus +
                ", userId='" + userId + '\'' +
                ", hasFinished=" + hasFinished +
                ", senderId='" + senderId + '\'' +
                ", orderStatusDesc='" + orderStatusDesc + '\'' +
                ", payState=" + payState +
                ", poi='" + poi + '\'' +
                ", validateStatusCode='" + validateStatusCode + '\'' +
                ", validateStatusDesc='" + validateStatusDesc + '\'' +
                ", haveReword=" + haveReword +
                ", showReward=" + showReward +
                ", sourceTag='" + sourceTag + '\'' +
                ", orderSourceName='" + orderSourceName + '\'' +
                ", firstWeightPrice=" + firstWeightPrice +
                ", firstWeight=" + firstWeight +
                ", addedWeightPrice=" + addedWeightPrice +
                ", addedWeight=" + addedWeight +
                ", predictGotDate=" + predictGotDate +
                ", courierCanCancel=" + courierCanCancel +
                '}';
    }
}
