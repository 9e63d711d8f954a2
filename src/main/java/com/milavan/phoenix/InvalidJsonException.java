/*
 * JSONException whose message is the given text prefixed with "Invalid JSON: ".
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;

import org.json.JSONException;

public class InvalidJsonException extends JSONException {
    public InvalidJsonException(@NonNull String message, @NonNull JSONException cause) {
        super("Invalid JSON: " + message);
    }
}
