/*
 * Stand-in for SecurityGuard's SecurityGuardParamContext: what a signing call gets.
 */
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
