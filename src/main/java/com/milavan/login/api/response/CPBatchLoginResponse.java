package com.milavan.login.api.response;

import com.milavan.login.data.EnterpriseSession;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a batch login of company accounts.
 */
public class CPBatchLoginResponse implements Serializable {
    public List<EnterpriseSession> emplogindtos;
}
