/*
 * Carries the host app's user as plain public fields with matching getters and no setters, so a
 * caller fills it by assigning fields directly. It is Serializable but declares no
 * serialVersionUID, so the JVM computes one from the class shape, and a change to the fields
 * breaks reading copies serialized before.
 */
package com.milavan.sdk.user.entity;

import java.io.Serializable;

/**
 * The CP (host app) side's user, handed to the SDK's login.
 */
public class UserInfo implements Serializable {
    public String userId;
    public String loginId;
    public String cpCode;
    public String name;
    public String avatarUrl;
    public String duty;
    public String company;
    public int companyType;
    public String workStation;
    public String employeeNo;
    public String city;

    public String getUserId() {
        return userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDuty() {
        return duty;
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getWorkStation() {
        return workStation;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getCity() {
        return city;
    }
}
