/*
 * Records a Weex JavaScript error report: SDK and JS framework versions, instance id, bundle URL,
 * error code and exception text. The four-argument constructor stamps both versions from
 * WXEnvironment when the report is built. toString flattens every field into one labelled line for
 * logging.
 */
package com.milavan.sdk.common.weex.model;

import com.taobao.weex.WXEnvironment;

import java.io.Serializable;

public class WXJSExceptionInfo implements Serializable {
    public String mWeexVersion;
    public String mJsFrameworkVersion;
    public String mInstanceId;
    public String mBundleUrl;
    public String mErrCode;
    public String mException;

    /**
     * Leaves every field null, including both versions, which have no setters here and can only be
     * set through the public fields.
     */
    public WXJSExceptionInfo() {
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public String getException() {
        return mException;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getJsFrameworkVersion() {
        return mJsFrameworkVersion;
    }

    public String getWeexVersion() {
        return mWeexVersion;
    }

    public void setBundleUrl(String mBundleUrl) {
        this.mBundleUrl = mBundleUrl;
    }

    public void setErrCode(String mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setException(String mException) {
        this.mException = mException;
    }

    public void setInstanceId(String mInstanceId) {
        this.mInstanceId = mInstanceId;
    }


    /**
     * Produces space-separated label:value pairs in fixed order, for example WeexSDKVersion:a
     * JSFrameworkVersion:b instanceId:1 and so on; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("WeexSDKVersion:")
                .append(mWeexVersion)
                .append(" JSFrameworkVersion:")
                .append(mJsFrameworkVersion)
                .append(" instanceId:")
                .append(mInstanceId)
                .append(" bundleUrl:")
                .append(mBundleUrl)
                .append(" errCode:")
                .append(mErrCode)
                .append(" exception:")
                .append(mException)
                .toString();
    }

    /**
     * Copies the SDK and JS framework version strings from WXEnvironment at construction; the
     * other four values come straight from the caller.
     */
    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String exception) {
        mWeexVersion = WXEnvironment.WXSDK_VERSION;
        mJsFrameworkVersion = WXEnvironment.JS_LIB_SDK_VERSION;
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mException = exception;
    }
}
