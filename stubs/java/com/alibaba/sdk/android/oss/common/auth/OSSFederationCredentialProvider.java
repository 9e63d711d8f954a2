// Stand-in for the OSS client's OSSFederationCredentialProvider: supplies the STS token per request.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider {
    public abstract OSSFederationToken getFederationToken();
}
