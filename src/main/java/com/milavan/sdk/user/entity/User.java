/*
 * Holds the signed-in courier as fastjson maps it from the server's JSON keys, and several keys
 * differ from the field names: cn_user_id becomes userId, login_id becomes openID, cp_mobile
 * becomes phone, and need_verify_rp and verify_rp_status fill the face fields. Most fields have
 * only getters; name, phone, identity card, the two Alipay fields and the face status also have
 * setters. The face fields also change through updateFaceAuthInfo and resetFaceAuthStatus, and
 * clearing the Alipay fields makes isAlipayBound false.
 */
package com.milavan.sdk.user.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;

/**
 * The signed-in courier of one session type, as the server's user info gives it (same JSON keys).
 * Face verification status: -1 not verified, 0 under review, 1 passed, 2 failed.
 */
public class User {
    @JSONField(name = "cn_user_id")
    public String userId;
    @JSONField(name = "login_id")
    public String openID;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "cp_mobile")
    public String phone;
    @JSONField(name = "avatar_url")
    public String avatarUrl;
    @JSONField(name = "identity_card")
    public String identityCard;
    @JSONField(name = "alipay_id")
    public String alipayId;
    @JSONField(name = "alipay_account")
    public String alipayAccount;
    @JSONField(name = "company")
    public String company;
    @JSONField(name = "employee_no")
    public String employeeNo;
    @JSONField(name = "city")
    public String city;
    @JSONField(name = "work_station")
    public String workStation;
    @JSONField(name = "device_frozen")
    public boolean deviceFrozen;
    @JSONField(name = "need_verify_rp")
    public boolean faceVerificationEnabled;
    /**
     * Starts at -1, the not-verified status, so a JSON without verify_rp_status still reads as not
     * verified.
     */
    @JSONField(name = "verify_rp_status")
    public int faceVerificationStatus = -1;

    public String getUserId() {
        return userId;
    }

    public String getOpenID() {
        return openID;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getCompany() {
        return company;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getCity() {
        return city;
    }

    public String getWorkStation() {
        return workStation;
    }

    public boolean isDeviceFrozen() {
        return deviceFrozen;
    }

    /**
     * serialize = false keeps this derived flag out of the JSON that fastjson writes for a User.
     */
    @JSONField(serialize = false)
    public boolean isAlipayBound() {
        // Bound only when alipayId is non-null and non-empty; alipayAccount is not looked at, so a
        // user with an account but a null id reads as unbound.
        return alipayId != null && !alipayId.isEmpty();
    }

    public boolean isFaceVerificationEnabled() {
        return faceVerificationEnabled;
    }

    public int getFaceVerificationStatus() {
        return faceVerificationStatus;
    }

    public void setFaceVerificationStatus(int status) {
        this.faceVerificationStatus = status;
    }

    /** Takes whether verification is required and its status from the server's answer. */
    public void updateFaceAuthInfo(FaceAuthStatusResponse response) {
        // A null answer leaves both fields untouched instead of throwing.
        if (response != null) {
            faceVerificationEnabled = response.needVerify;
            // Copied as given; there is no range check, so any int the server sends is stored.
            faceVerificationStatus = response.status;
        }
    }

    /** A new Alipay account must be verified again. */
    public void resetFaceAuthStatus() {
        // Leaves faceVerificationEnabled as it is; only the status goes back to -1.
        faceVerificationStatus = -1;
    }

    public void clearAliayInfo() {
        // Nulls both Alipay fields, which makes isAlipayBound false; the face status is left
        // unchanged, and resetFaceAuthStatus is a separate call.
        alipayId = null;
        alipayAccount = null;
    }
}
