/*
 * Carries a person's contact and location data, parsed from JSON where fastjson maps each
 * snake_case key onto a public field, and passed between Android components as a Parcelable. Both
 * coordinates start at -1000.0, which lies outside the ±90 latitude and ±180 longitude ranges, so
 * a new instance holds no real position until JSON or a setter supplies one. isPositionOk passes
 * the pair to DistanceUtil to judge it. Four text getters turn null into an empty string, while
 * the rest return the raw field. writeToParcel and the Parcel constructor handle the same fourteen
 * fields in the same order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.util.DistanceUtil;

public class Custom implements Parcelable {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "avatar_url")
    public String avatarUrl;

    @JSONField(name = "phone")
    public String phone;

    @JSONField(name = "address")
    public String address;

    /**
     * 有效的用户地区编号
     */
    @JSONField(name = "area_id")
    public String areaId;

    /**
     * 有效的用户使用的省份名称, 不能为空,取不到为空串
     */
    @JSONField(name = "prov_name")
    public String provName;

    /**
     * 有效的用户使用的地区名称, 不能为空,取不到为空串
     */
    @JSONField(name = "area_name")
    public String areaName;

    /**
     * 有效的用户使用的地区邮编
     */
    @JSONField(name = "zip_code")
    public String zipCode;

    /**
     * 有效的用户使用的城市名称, 不能为空,取不到为空串
     */
    @JSONField(name = "city_name")
    public String cityName;

    /**
     * 用户纬度
     */
    @JSONField(name = "latitude")
    public Double latitude = -1000.0;

    /**
     * 用户经度
     */
    @JSONField(name = "longitude")
    public Double longitude = -1000.0;

    /**
     * alicom
     */
    @JSONField(name = "alicom_tiny_phone_no")
    public String aliPhoneNo;

    /**
     * alicom
     */
    @JSONField(name = "tiny_phone_no_valid")
    public boolean aliTinyPhoneValid;

    /**
     * 取件详细地址
     */
    @JSONField(name = "box_address")
    public String boxAddress;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        // Returns "" instead of null, so callers can display or concatenate the address without a
        // null check; the stored field itself stays null. getProvName, getAreaName and getCityName
        // follow the same rule, while getAreaId and getZipCode return null unchanged.
        return address == null ? "" : address;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getProvName() {
        return provName == null ? "" : provName;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    /**
     * Returns -1000.0 when no latitude was ever assigned, because that is the field's initial
     * value.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }


    public String getAliPhoneNo() {
        return aliPhoneNo;
    }

    public void setAliPhoneNo(String aliPhoneNo) {
        this.aliPhoneNo = aliPhoneNo;
    }

    public boolean isAliTinyPhoneValid() {
        return aliTinyPhoneValid;
    }

    public void setAliTinyPhoneValid(boolean aliTinyPhoneValid) {
        this.aliTinyPhoneValid = aliTinyPhoneValid;
    }

    public String getBoxAddress() {
        return boxAddress;
    }

    public void setBoxAddress(String boxAddress) {
        this.boxAddress = boxAddress;
    }

    /**
     * Hands over the current pair, including the -1000.0 defaults, so the rule for what counts as
     * a usable position is decided in DistanceUtil, not here.
     */
    public boolean isPositionOk() {
        return DistanceUtil.isPositionOK(latitude, longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.areaId);
        dest.writeString(this.provName);
        dest.writeString(this.areaName);
        dest.writeString(this.zipCode);
        dest.writeString(this.cityName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.aliPhoneNo);
        // The boolean is written as a single byte, 1 for true and 0 for false, and the reader
        // treats only 1 as true.
        dest.writeByte((byte) (aliTinyPhoneValid ? 1 : 0));
        dest.writeString(this.boxAddress);
    }

    public static final Parcelable.Creator<Custom> CREATOR = new Parcelable.Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel in) {
            return new Custom(in);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };

    /**
     * Must read in the exact order writeToParcel wrote: nine strings, two doubles, one string, one
     * byte, then one string. Any mismatch shifts every later value into the wrong field.
     */
    public Custom(Parcel in) {
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.areaId = in.readString();
        this.provName = in.readString();
        this.areaName = in.readString();
        this.zipCode = in.readString();
        this.cityName = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.aliPhoneNo = in.readString();
        this.aliTinyPhoneValid = in.readByte() == 1;
        this.boxAddress = in.readString();
    }

    /**
     * Gives an instance with null strings, a false flag and -1000.0 coordinates, to be filled
     * later by setters or JSON binding.
     */
    public Custom() {
        super();
    }
}
