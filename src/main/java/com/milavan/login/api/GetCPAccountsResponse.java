package com.milavan.login.api;

import com.milavan.login.data.EnterpriseSession;

import java.io.Serializable;
import java.util.List;

/**
 * The company (CP) accounts bound to a personal user, each logged in.
 */
public class GetCPAccountsResponse implements Serializable {
    public List<EnterpriseSession> bind_users;
}
