/*
 * Stand-in for the user-tracking SDK's IUTRequestAuthentication: how the analytics requests are signed.
 */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
