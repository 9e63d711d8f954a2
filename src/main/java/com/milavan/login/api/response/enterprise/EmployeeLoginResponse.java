package com.milavan.login.api.response.enterprise;

import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of an employee login: the personal account, the forwarding company's account, the
 * employee accounts, and the result of the courier (kuaidi) login.
 */
public class EmployeeLoginResponse implements Serializable {
    public PersonalSession primaryAccount;
    public EnterpriseSession fwdAccount;
    public EmpAccounts empAccounts;
    public EnterpriseSessionWrap cntd_login_result;

    public static class EmpAccounts implements Serializable {
        public List<EnterpriseSession> emplogindtos;
    }

    /**
     * The courier login's result: whether it succeeded, else why it failed.
     */
    public static class EnterpriseSessionWrap implements Serializable {
        public boolean success;
        public String error_code;
        public String error_message;
    }
}
