package com.milavan.sdk.common.util;

/**
 * The customer service line shown on the service guide and the check-code screens.
 */
public class Phones {

    public static final String CUSTOMER_PHONE_TITLE = "客服电话";
    public static final String CUSTOMER_PHONE_NUMBER = "95000";

    public static String getCoustomerPhoneTitle() {
        return CUSTOMER_PHONE_TITLE;
    }

    public static String getCoustomerPhoneNumber() {
        return CUSTOMER_PHONE_NUMBER;
    }
}
