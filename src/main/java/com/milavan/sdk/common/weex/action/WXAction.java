package com.milavan.sdk.common.weex.action;

import android.content.Context;

import java.util.Map;

/**
 * An action a Weex page asks for by key (see WXActionManager): it runs and returns the answer map.
 */
public interface WXAction {
    String getActionKey();

    Map<String, Object> performAction(Context context, Map<String, String> data);
}
