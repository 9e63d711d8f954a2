/*
 * Holds one entry of the decryption reply, pairing a mobile value with its decrypt_mobile value,
 * with plain getters and setters.
 */
package com.milavan.sdk.im.template.phone;

public class DecryptMobileDto {
    public String mobile;
    public String decrypt_mobile;

    public String getDecrypt_mobile() {
        return decrypt_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setDecrypt_mobile(String decrypt_mobile) {
        this.decrypt_mobile = decrypt_mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
