/*
 * Holds a cp_code, cp_name and provider_code record that fastjson maps from JSON and that is
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same three-string order.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo implements Parcelable {

    /**
     * Key strings shared with other code; nothing in this class reads them.
     */
    public final static String CPINFO = "cpinfo";
    public final static String CPINFO_VERSION = "cpinfoversion";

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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cpCode);
        parcel.writeString(cpName);
        parcel.writeString(providerCode);

    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads cpCode, cpName and
     * providerCode in the order writeToParcel wrote them. Reordering either side would shift
     * values into the wrong fields.
     */
    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {
        @Override
        public CPInfo createFromParcel(Parcel parcel) {
            return new CPInfo(parcel);
        }

        @Override
        public CPInfo[] newArray(int i) {
            return new CPInfo[i];
        }
    };

    public CPInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CPInfo(Parcel parcel) {
        cpCode = parcel.readString();
        cpName = parcel.readString();
        providerCode = parcel.readString();

    }
}
