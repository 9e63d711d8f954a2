/*
 * Wraps the security guard SDK so the TOP client can read app keys and extra data from the static
 * data store and sign request parameters with the secure signature component. Each call gets
 * SecurityGuardManager from the given Context and passes the stored authCode. A SecException is
 * printed and turned into a null result, so callers must check for null.
 */
package com.milavan.sdk.top;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BlackBoxes3RD {

    /**
     * Auth code passed to every store lookup and signing call; the constructor sets it.
     */
    public String authCode = null;

    public BlackBoxes3RD(String authCode) {
        this.authCode = authCode;
    }

    /**
     * 拼接签名前的string
     */
    public static StringBuffer getBeforeSign(TreeMap<String, String> keyValues, StringBuffer query) {
        // A null keyValues returns null and leaves query unchanged.
        if (keyValues == null) {
            return null;
        } else {
            Map<String, String> map = new TreeMap();
            map.putAll(keyValues);
            // Keys are visited in ascending order, each appended as key then value with no
            // separators. For {b=2, a=1} the buffer gains a1b2, and a null value is appended as
            // the text null.
            for (String key : map.keySet()) {
                query.append(key).append(String.valueOf(keyValues.get(key)));
            }
            return query;
        }
    }

    /**
     * 获取静态数据通道
     */
    private IStaticDataStoreComponent getStaticDataStoreComp(Context context) {
        SecurityGuardManager securityGuardManager = null;
        // A SecException from getInstance ends the lookup with null, and so does a null manager.
        try {
            securityGuardManager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            e.printStackTrace();
            return null;
        }
        if (securityGuardManager != null) {
            return securityGuardManager.getStaticDataStoreComp();
        }
        return null;
    }

    /**
     * 三方黑盒按索引获取AppKey
     */
    public String getAppKeyByIndex(Context context, int index) {
        IStaticDataStoreComponent sdsComp = getStaticDataStoreComp(context);
        if (sdsComp != null) {
            try {
                // The index picks which stored app key is returned; on SecException the method
                // falls through to null.
                return sdsComp.getAppKeyByIndex(index, authCode);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 获取静态额外数据
     */
    public String getExtraData(Context context, String key) {
        IStaticDataStoreComponent sdsComp = getStaticDataStoreComp(context);
        if (sdsComp != null) {
            try {
                // Same pattern as getAppKeyByIndex, with the value looked up by key.
                return sdsComp.getExtraData(key, authCode);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 三方黑盒签名接口
     */
    public String sign(Context context, String appKey, TreeMap<String, String> requestParams) {
        String sign = null;
        SecurityGuardManager securityGuardManager = null;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            e.printStackTrace();
            return null;
        }

        ISecureSignatureComponent secureSignatureComp = securityGuardManager.getSecureSignatureComp();
        // getBeforeSign flattens the parameters into one sorted key-value string, which the
        // component reads from the INPUT entry of the param map together with appKey.
        StringBuffer beforeSignBuffer = getBeforeSign(requestParams, new StringBuffer());
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("INPUT", beforeSignBuffer.toString());
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = appKey;
        paramContext.paramMap = paramMap;
        // 签名请求类型
        paramContext.requestType = 2;
        try {
            // Returns the signature string, or the initial null if signRequest throws.
            sign = secureSignatureComp.signRequest(paramContext, authCode);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
