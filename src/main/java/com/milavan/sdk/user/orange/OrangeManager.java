/*
 * Keeps one shared instance whose context field is filled by the static initialize call.
 */
package com.milavan.sdk.user.orange;

import android.content.Context;

public class OrangeManager {
    public static OrangeManager instance=new OrangeManager();
    public Context context;

    public static void initialize(Context context){
        instance.context=context;
    }
}
