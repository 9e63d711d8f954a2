/*
 * Callback that receives a built Intent from ifIntentNonNullSendTo.
 */
package com.milavan.phoenix;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface IntentReceiver {
    void onReceived(@NonNull Intent intent);
}
