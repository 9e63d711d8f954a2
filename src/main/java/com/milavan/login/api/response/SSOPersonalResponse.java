package com.milavan.login.api.response;

/**
 * Answer of a personal login from a company session.
 */
public class SSOPersonalResponse extends PersonalLoginResponse {
}
