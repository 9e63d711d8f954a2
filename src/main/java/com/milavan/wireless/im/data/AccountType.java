/*
 * Account kinds a contact can carry; one constant is defined.
 */
package com.milavan.wireless.im.data;

public enum AccountType {
    MILAVAN
}
