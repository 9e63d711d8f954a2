/*
 * A static registry that maps string keys to WXAction handlers. init resets the list to the camera
 * and gallery actions, and getActionByKey scans in insertion order, returning the first handler
 * whose key matches or null.
 */
package com.milavan.sdk.common.weex.action;

import android.content.Context;

import com.milavan.sdk.common.util.CommonUtils;

import java.util.ArrayList;

public class WXActionManager {

    public static WXActionManager instance;

    public static Context mContext;

    public static ArrayList<WXAction> actionArrayList = new ArrayList();

    public static void init(Context context) {
        if (instance == null) {
            instance = new WXActionManager();
        }
        mContext = context;
        // Because of the clear, repeated init calls leave exactly these two actions, and anything
        // registered before init is dropped.
        actionArrayList.clear();
        register(new TakePhotoAction());
        register(new ChoosePhotoAction());
    }


    public static void register(WXAction action) {
        // contains compares with equals; the two actions shown don't override it, so only the
        // identical instance is skipped, not a second object with the same key.
        if (!actionArrayList.contains(action)) {
            actionArrayList.add(action);
        }
    }

    public static WXAction getActionByKey(String key) {
        WXAction returnValue = null;
        if (!CommonUtils.isEmpty(actionArrayList)) {
            for (WXAction action : actionArrayList) {
                // equals is called on the action's own key, so a null key argument gives no match
                // rather than an exception.
                if (action.getActionKey().equals(key)) {
                    returnValue = action;
                    return returnValue;
                }
            }
        }
        return returnValue;


    }

}
