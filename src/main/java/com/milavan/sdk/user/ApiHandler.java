/*
 * Static helpers that tie flow steps to Android lifecycles and send errors to TopExceptionHanlder.
 * The cancel checkers report when a fragment or activity is going away. The error helpers build a
 * new handler on the application context for each throwable and return its message text.
 */
package com.milavan.sdk.user;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ExceptionHandler;

import flow.core.CancelChecker;
import flow.core.ErrorListener;

public class ApiHandler {

    public static CancelChecker defaultCancelable(final Fragment fragment) {
        return new CancelChecker() {
            @Override
            public boolean cancel() {
                // True once the fragment is detached or its host activity is finishing.
                return !(fragment.isAdded()) || fragment.getActivity().isFinishing();
            }
        };
    }

    public static CancelChecker defaultCancelable(final Activity activity) {
        return new CancelChecker() {
            @Override
            public boolean cancel() {
                return activity.isFinishing();
            }
        };
    }

    public static ErrorListener defaultErrorListener() {
        return new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                ApiHandler.handleException(t);
            }
        };
    }

    public static ExceptionHandler createExceptionHandler() {
        // Passes true for showError; handleExceptionNoToast goes through the overload with false
        // instead.
        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(), true);
    }

    /**
     * Each call builds a new handler and returns the message it derived from the throwable.
     */
    public static String handleException(Throwable table) {
        return createExceptionHandler().handleException(table).getErrorMsg();
    }

    public static String handleExceptionNoToast(Throwable table) {
        return createExceptionHandler(false).handleException(table).getErrorMsg();
    }

    public static ExceptionHandler createExceptionHandler(boolean showError) {
        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(), showError);
    }

}
