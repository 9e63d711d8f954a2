/*
 * Models one delivery order that fastjson fills from JSON through the @JSONField key names, and
 * that Android passes between components as a Parcelable. The order carries two nested
 * Parcelables, the receiver label list and the service detail, written inside its own parcel.
 * Besides server data it holds list-row state (checked, showHeader, headChecked), which also goes
 * into the parcel, so a selection survives being handed on. writeToParcel and the Parcel
 * constructor must touch the fields in the same order. The static mock method builds a randomly
 * filled order without any JSON.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.adapter.IOrderItem;

import java.util.List;
import java.util.Random;

public class DeliveryOrder implements Parcelable, IOrderItem{
    @JSONField(name = "longitude")
    public String longitude;
    @JSONField(name = "latitude")
    public String latitude;
    @JSONField(name = "receiver_label_list")
    public ReceiverLabelListBean receiverLabelList;
    @JSONField(name = "order_id")
    public String orderId;
    @JSONField(name = "mail_no")
    public String mailNo;
    @JSONField(name = "receiver_name")
    public String receiverName;
    @JSONField(name = "receiver_address")
    public String receiverAddress;
    @JSONField(name = "receiver_phone")
    public String receiverPhone;
    @JSONField(name = "distance")
    public int distance;
    @JSONField(name = "notification_count")
    public int notificationCount;
    @JSONField(name = "can_send_message")
    public boolean canSendMessage;//是否可以发送短信通知
    @JSONField(name = "cannot_notification_prompt")
    public String prompt;
    public int status;
    @JSONField(name = "order_label")
    public String orderLabel;
    @JSONField(name = "expire_label")
    public String expireLabel;
    /**
     * These SMS_STATUS_ codes run from 0 to 3 and describe the state of the last SMS.
     */
    public static final int SMS_STATUS_SENDING = 0; //正在发送短信
    public static final int SMS_STATUS_SEND_SUCCESS = 1; //短信已经成功发送
    public static final int SMS_STATUS_NOT_SEND = 2; //短信未发送
    public static final int SMS_STATUS_SEND_FAIL = 3;//短信发送失败
    @JSONField(name = "last_sms_status")
    public int lastSmsStatus = -100;
    @JSONField(name = "failed_sms_id")
    public long failedSmsId = -100L;//发送失败的短信ID


    public static final int STATUS_UN_FINISH = 0;//未完成
    public static final int STATUS_FINISH = 1;//完成
    public static final int STATUS_ASYNC_FINISH = 2;//异步完成
    public static final int STATUS_STATION_FINISH = 3;//站点完成

    @JSONField(name = "gmt_modified")
    public long gmtModifiedTime;
    @JSONField(name = "other_attrs")
    public String otherArrs;
    @JSONField(name = "poi_id")
    public String poiId;
    @JSONField(name = "poi_label")
    public String poiLabel;
    @JSONField(name = "usr_word")
    public String userWord; //快递员留言
    @JSONField(name = "usr_word_read")
    public boolean userWordRead; //是否已读
    /**
     * These three flags are row state for the list rather than server data. They are still written
     * to the parcel, and fastjson would also fill them by name if the JSON had such keys.
     */
    public boolean checked; //是否被选中
    public boolean showHeader; //是否显示组标签
    public boolean headChecked; //组头是否被选中
    @JSONField(name = "group_id")
    public String groupId;
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "orange_label")
    public boolean orangeLabel;
    @JSONField(name = "order_read")
    public boolean orderRead;

    public int messageType;

    @JSONField(name = "order_code")
    public String orderCode;

    @JSONField(name = "deliverer_id")
    public long delivererId;
    @JSONField(name = "gmt_create")
    public long gmtCreate;

    @JSONField(name = "receiver_mobile_phone")
    public String receiverMobilePhone;

    @JSONField(name = "usr_word_id")
    public String usrWordId;

    /**
     * This nested object sits under the JSON key "service_order" and is parcelled as a whole
     * ServiceDetail.
     */
    @JSONField(name = "service_order")
    public ServiceDetail serviceDetail;
    public DeliveryOrder(){

    }

    /**
     * Selection depends only on the phone. An order whose receiverPhone is null or "" cannot be
     * selected even when canSendMessage is true.
     */
    public boolean canBeSelected() {
        return hasPhoneNumber();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both count as having no phone.
     */
    public boolean hasPhoneNumber(){
        return !TextUtils.isEmpty(receiverPhone);
    }

    /**
     * Both conditions must hold. A phone of "138" with canSendMessage false gives false, and so
     * does canSendMessage true with a null phone.
     */
    public boolean canSendSMS(){
        return !TextUtils.isEmpty(receiverPhone) && canSendMessage;
    }

    public String getCpCode() {
        return cpCode;
    }

    public int getDistance() {
        return distance;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public long getFailedSmsId() {
        return failedSmsId;
    }

    public long getGmtModifiedTime() {
        return gmtModifiedTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLastSmsStatus() {
        return lastSmsStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMailNo() {
        return mailNo;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public String getOtherArrs() {
        return otherArrs;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public ReceiverLabelListBean getReceiverLabelList() {
        return receiverLabelList;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public int getStatus() {
        return status;
    }

    public String getUserWord() {
        return userWord;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHeadChecked() {
        return headChecked;
    }

    public boolean isOrangeLabel() {
        return orangeLabel;
    }

    public boolean isOrderRead() {
        return orderRead;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isUserWordRead() {
        return userWordRead;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    public void setFailedSmsId(long failedSmsId) {
        this.failedSmsId = failedSmsId;
    }

    /**
     * Unlike the other setters, this one returns the same order, so calls can be chained, for
     * example order.setGmtModifiedTime(t).setStatus(...) is not possible but
     * order.setGmtModifiedTime(t).status can be read.
     */
    public DeliveryOrder setGmtModifiedTime(long gmtModifiedTime) {
        this.gmtModifiedTime = gmtModifiedTime;
        return this;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHeadChecked(boolean headChecked) {
        this.headChecked = headChecked;
    }

    public void setLastSmsStatus(int lastSmsStatus) {
        this.lastSmsStatus = lastSmsStatus;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setOrangeLabel(boolean orangeLabel) {
        this.orangeLabel = orangeLabel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public void setOrderRead(boolean orderRead) {
        this.orderRead = orderRead;
    }

    public void setOtherArrs(String otherArrs) {
        this.otherArrs = otherArrs;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiLabel(String poiLabel) {
        this.poiLabel = poiLabel;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverLabelList(ReceiverLabelListBean receiverLabelList) {
        this.receiverLabelList = receiverLabelList;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public void setUserWordRead(boolean userWordRead) {
        this.userWordRead = userWordRead;
    }


    /**
     * Wraps the receiver's labels, which the JSON nests under the key "string" inside
     * "receiver_label_list".
     */
    public static class ReceiverLabelListBean implements Parcelable {

        @JSONField(name = "string")
        public List<String> labels;

        public ReceiverLabelListBean() {
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel holds only the list of strings; a null list is written as a null marker
            // and read back as null.
            dest.writeStringList(this.labels);
        }

        public ReceiverLabelListBean(Parcel in) {
            // Reading always yields an ArrayList, whatever List type was set before writing.
            this.labels = in.createStringArrayList();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild the bean from a parcel,
         * both on its own and when DeliveryOrder reads it with readParcelable.
         */
        public static final Creator<ReceiverLabelListBean> CREATOR = new Creator<ReceiverLabelListBean>() {
            @Override
            public ReceiverLabelListBean createFromParcel(Parcel source) {
                return new ReceiverLabelListBean(source);
            }

            @Override
            public ReceiverLabelListBean[] newArray(int size) {
                return new ReceiverLabelListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this sequence is the format. Adding, removing
        // or reordering a field here without the same change in DeliveryOrder(Parcel) shifts every
        // later read.
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        // writeParcelable also writes the class name before the contents, and accepts a null label
        // list, which reads back as null.
        dest.writeParcelable(this.receiverLabelList, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.mailNo);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiverPhone);
        dest.writeInt(this.distance);
        dest.writeInt(this.notificationCount);
        // Each boolean takes one byte, 1 for true and 0 for false; the constructor turns it back
        // with != 0.
        dest.writeByte(this.canSendMessage ? (byte) 1 : (byte) 0);
        dest.writeString(this.prompt);
        dest.writeInt(this.status);
        dest.writeString(this.orderLabel);
        dest.writeString(this.expireLabel);
        dest.writeInt(this.lastSmsStatus);
        dest.writeLong(this.failedSmsId);
        dest.writeLong(this.gmtModifiedTime);
        dest.writeString(this.otherArrs);
        dest.writeString(this.poiId);
        dest.writeString(this.poiLabel);
        dest.writeString(this.userWord);
        dest.writeByte(this.userWordRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(this.headChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.cpCode);
        dest.writeByte(this.orangeLabel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderRead ? (byte) 1 : (byte) 0);
        dest.writeLong(this.delivererId);
        dest.writeLong(this.gmtCreate);
        dest.writeInt(this.messageType);
        dest.writeString(this.orderCode);
        dest.writeString(this.receiverMobilePhone);
        dest.writeString(this.usrWordId);
        dest.writeParcelable(this.serviceDetail, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; for instance distance is the
     * ninth value and must be read with readInt right after receiverPhone.
     */
    public DeliveryOrder(Parcel in) {
        this.longitude = in.readString();
        this.latitude = in.readString();
        // The class loader lets readParcelable find the nested class by the name stored in the
        // parcel.
        this.receiverLabelList = in.readParcelable(ReceiverLabelListBean.class.getClassLoader());
        this.orderId = in.readString();
        this.mailNo = in.readString();
        this.receiverName = in.readString();
        this.receiverAddress = in.readString();
        this.receiverPhone = in.readString();
        this.distance = in.readInt();
        this.notificationCount = in.readInt();
        this.canSendMessage = in.readByte() != 0;
        this.prompt = in.readString();
        this.status = in.readInt();
        this.orderLabel = in.readString();
        this.expireLabel = in.readString();
        this.lastSmsStatus = in.readInt();
        this.failedSmsId = in.readLong();
        this.gmtModifiedTime = in.readLong();
        this.otherArrs = in.readString();
        this.poiId = in.readString();
        this.poiLabel = in.readString();
        this.userWord = in.readString();
        this.userWordRead = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.showHeader = in.readByte() != 0;
        this.headChecked = in.readByte() != 0;
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.cpCode = in.readString();
        this.orangeLabel = in.readByte() != 0;
        this.orderRead = in.readByte() != 0;
        this.delivererId = in.readLong();
        this.gmtCreate = in.readLong();
        this.messageType = in.readInt();
        this.orderCode = in.readString();
        this.receiverMobilePhone = in.readString();
        this.usrWordId = in.readString();
        // serviceDetail is read last because writeToParcel writes it last.
        this.serviceDetail = in.readParcelable(ServiceDetail.class.getClassLoader());
    }

    /**
     * Android finds this CREATOR by name when it unparcels a DeliveryOrder or an array of them.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        @Override
        public DeliveryOrder createFromParcel(Parcel source) {
            return new DeliveryOrder(source);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    /**
     * Builds an order from random values and fixed text, with no JSON involved.
     */
    public static DeliveryOrder mock() {
        DeliveryOrder order = new DeliveryOrder();
        // The seed is the current time in milliseconds, so two calls within the same millisecond
        // produce the same order id, mail number, count, phone and flag.
        Random random = new Random(System.currentTimeMillis());
        order.setOrderId("" + random.nextLong());
        order.setMailNo("" + random.nextLong());
        order.setReceiverName("测试用户");
        order.setReceiverAddress("示例区示例路1号示例园区");
        order.setDistance(100);
        // nextInt(10) gives a count from 0 to 9.
        order.setNotificationCount(random.nextInt(10));
        // The phone is a random int turned into text and may be negative, for example "-42". It is
        // never empty, so hasPhoneNumber and canBeSelected are always true for a mocked order.
        order.setReceiverPhone("" + random.nextInt());
        // canSendSMS on a mocked order is therefore true or false at random.
        order.setCanSendMessage(random.nextBoolean());
        order.setUserWord("请放入自提柜");
        return order;
    }

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }
}
