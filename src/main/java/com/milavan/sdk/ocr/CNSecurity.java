package com.milavan.sdk.ocr;

/**
 * Supplies the key and secret from the native milavan-security library, which loads when the class
 * initializes.
 */
public class CNSecurity implements AliYunOCR.IOCRKeyProvider {
    static {
        System.loadLibrary("milavan-security");
    }
    private native String getCourierKey();
    private native String getCourierSecret();

    @Override
    public String getKey() {
        return getCourierKey();
    }

    @Override
    public String getSecret() {
        return getCourierSecret();
    }
}
