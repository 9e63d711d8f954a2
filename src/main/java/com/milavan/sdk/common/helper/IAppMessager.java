package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;

/**
 * The host app's receiver of the push messages the SDK hands on.
 */
public interface IAppMessager {
    void onReceive(Context context, Intent intent);
}
