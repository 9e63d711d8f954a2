/*
 * Holds three string fields that fastjson fills from snake_case JSON keys and that Android
 * parcelling carries between components. A Parcel stores values by position, not by name, so
 * writeToParcel and the Parcel constructor must list the fields in the same order. The framework
 * calls CREATOR to rebuild instances from a Parcel.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo implements Parcelable {
    /**
     * Key strings exposed for callers to use; nothing in this class reads them.
     */
    public static final String CPINFO_VERSION = "cpinfoversion";
    public static final String CPINFO = "cpinfo";

    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "cp_name")
    public String cpName;
    @JSONField(name = "provider_code")
    public String providerCode;

    public String getCpCode() {
        return cpCode;
    }

    public String getCpName() {
        return cpName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is cpCode, cpName, providerCode, and the Parcel constructor reads in
        // exactly this sequence, so any new field must be appended in the same place in both.
        dest.writeString(this.cpCode);
        dest.writeString(this.cpName);
        dest.writeString(this.providerCode);
    }

    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {
        @Override
        public CPInfo createFromParcel(Parcel in) {
            return new CPInfo(in);
        }

        @Override
        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }
    };

    public CPInfo(Parcel in) {
        this.cpCode = in.readString();
        this.cpName = in.readString();
        this.providerCode = in.readString();
    }

    /**
     * Leaves all three fields null, giving JSON binding or setters an empty instance to fill.
     */
    public CPInfo() {
        super();
    }
}
