/*
 * Each public getter passes three environment variants of one help page to UserWebUrls.transform.
 * It then hands the chosen URL and the user to withCpCode, which appends the user's company code
 * as a query parameter.
 */
package com.milavan.sdk.common.constants;

import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;

/**
 * The help pages of the service guide whose content depends on the courier's company: the page
 * for the SDK's environment with the company code (cp_code) of the user, when there is one.
 */
public class HardCodeURLs {

    public static String getTakingOrderTrainUrl(User user) {
        return withCpCode(UserWebUrls.transform(
                "http://daily.courier-pages.example/guoguo/courier-help-center/order-train.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/order-train.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/order-train.html"), user);
    }

    public static String getQuotationStandardUrl(User user) {
        return withCpCode(UserWebUrls.transform(
                "http://daily.courier-pages.example/guoguo/courier-help-center/quotation.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/quotation.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/quotation.html"), user);
    }

    public static String getTakingFeedbackUrl(User user) {
        return withCpCode(UserWebUrls.transform(
                "http://daily.courier-pages.example/guoguo/courier-help-center/feedback.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/feedback.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/feedback.html"), user);
    }

    /**
     * A null user, or a user without a company code, leaves the URL unchanged; an empty code is
     * still appended.
     */
    private static String withCpCode(String url, User user) {
        if (user == null || user.getCpCode() == null) {
            return url;
        }
        // The separator depends on whether the URL already has a query: a URL with no '?' gets
        // "?cp_code=X1", while one ending in "?a=1" gets "&cp_code=X1". The code is appended as it
        // is.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "cp_code=" + user.getCpCode();
    }
}
