/*
 * Groups the login results of one user: a kuaidiAccount wrap, a primary PersonalSession, and a map
 * of EnterpriseSession values keyed by String. All three start null and stay null until their
 * setters run.
 */
package com.milavan.login.data;

import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;

import java.io.Serializable;
import java.util.Map;

/**
 * 该类存储的是登录成功之后的用户会话信息
 */
public class Session implements Serializable {
    public EmployeeLoginResponse.EnterpriseSessionWrap kuaidiAccount = null;

    public PersonalSession primaryAccount;

    public Map<String, EnterpriseSession> enterpriseAccounts;

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this session.
     */
    public Map<String, EnterpriseSession> getEnterpriseAccounts() {
        return enterpriseAccounts;
    }

    public EmployeeLoginResponse.EnterpriseSessionWrap getKuaidiAccount() {
        return kuaidiAccount;
    }

    public PersonalSession getPrimaryAccount() {
        return primaryAccount;
    }

    public void setEnterpriseAccounts(Map<String, EnterpriseSession> enterpriseAccounts) {
        this.enterpriseAccounts = enterpriseAccounts;
    }

    public void setKuaidiAccount(EmployeeLoginResponse.EnterpriseSessionWrap kuaidiAccount) {
        this.kuaidiAccount = kuaidiAccount;
    }

    public void setPrimaryAccount(PersonalSession primaryAccount) {
        this.primaryAccount = primaryAccount;
    }
}
