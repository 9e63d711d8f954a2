/*
 * Records which router index URLs each live Activity was opened with, and holds one process-wide
 * pop target and pop result. startCheck registers a lifecycle callback once and adds the URL's
 * index to that activity's set. The activity's entry is removed when it is destroyed, and the weak
 * map also lets collected activities drop out. setPopTarget only accepts an index that some
 * recorded activity holds, and isPopTarget and isHasPopTarget compare against that stored index.
 * All state is static and shared by every caller.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

@Deprecated
public class Otto {
    public static final String TAG = "Otto";
    /**
     * Set once under the class lock, so the lifecycle callback is registered only a single time
     * per process.
     */
    public static boolean isInit = false;
    /**
     * Keys are held weakly, so an activity with no other references can disappear from the map
     * even without onActivityDestroyed.
     */
    public static WeakHashMap<Activity, HashSet<String>> activityIndexRecoder = new WeakHashMap<>();
    @Deprecated
    public static String staticPopWithParamsTarget;
    @Deprecated
    public static String staticPopWithParamsResult;

    public static synchronized void checkInitOtto(Activity activity){
        if (isInit){
            return;
        }
        isInit = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unCheckActivity(activity);
            }
        });
    }

    @Deprecated
    @NonNull
    public static String getIndexUrl(@NonNull Uri uri) {
        String indexUrl;
        if (uri.getScheme() != null && uri.getAuthority() != null) {
            indexUrl = uri.getAuthority() + uri.getPath();
        } else {
            indexUrl = uri.getPath();
        }
        return indexUrl;
    }

    public static String getPopResult(){
        return staticPopWithParamsResult;
    }

    public static boolean isHasPopTarget(){
        // Rechecks that the page exists, so a target whose activity was destroyed after
        // setPopTarget reports false.
        return !TextUtils.isEmpty(staticPopWithParamsTarget)&&isPageExist(staticPopWithParamsTarget);
    }

    public static boolean isPageExist(String url){
        // Linear scan over every activity's set; the url must already be in index form to match.
        for (Iterator<HashSet<String>> iterator = activityIndexRecoder.values().iterator(); iterator.hasNext();) {
            HashSet<String> tempstr = iterator.next();
            if (tempstr.contains(url)){
                return true;
            }
        }
        return false;
    }

    public static boolean isPopTarget(String indexUrl){
        try {
            if (TextUtils.isEmpty(indexUrl)||staticPopWithParamsTarget==null){
                return false;
            }
            // The incoming URL is reduced to index form before comparing; any exception is logged
            // and treated as no match.
            return getIndexUrl(Uri.parse(indexUrl)).equals(staticPopWithParamsTarget);
        }catch (Exception e){
            Log.e(TAG, e);
        }
        return false;
    }

    public static void printInfoOnDebug(){
        if (CourierSDK.instance().isDebug()){
            android.util.Log.w(TAG,"activityinfo begin ------");
            for (Iterator<Activity> iterator = activityIndexRecoder.keySet().iterator(); iterator.hasNext();) {
                android.util.Log.w(TAG,"activityinfo:"+iterator.next().getClass().getSimpleName());
            }
            android.util.Log.w(TAG,"activityinfo end ------\n");
        }
    }

    public static void setPopResult(String popResult){
        staticPopWithParamsResult = popResult;
    }

    public static void setPopTarget(@Nullable String indexUrl){
        if (TextUtils.isEmpty(indexUrl)){
            // An empty or null argument clears the target.
            staticPopWithParamsTarget=null;
        }else {
            String index= getIndexUrl(Uri.parse(indexUrl));
            // An unknown index leaves any previous target in place rather than clearing it; debug
            // builds also toast and log the index.
            if (!isPageExist(index)){
                if (CourierSDK.instance().isDebug()){
                    CourierSDK.instance().toast("there is no activity with router index:"+index);
                    Log.e(TAG,"there is no activity with router index:"+index);
                }
                return;
            }
            staticPopWithParamsTarget = index;
        }
    }

    public static void startCheck(Activity activity,String url){
        try {
            checkInitOtto(activity);
            if (TextUtils.isEmpty(url)||activity==null){
                return;
            }
            String index = Otto.getIndexUrl(Uri.parse(url));
            // One activity can collect several indexes, one per startCheck call with a distinct
            // URL; repeated URLs collapse in the set.
            HashSet<String> stringHashSet = activityIndexRecoder.get(activity);
            if (stringHashSet==null){
                stringHashSet = new HashSet<>();
                activityIndexRecoder.put(activity,stringHashSet);
            }
            stringHashSet.add(index);
            printInfoOnDebug();
        }catch (Exception e){
            Log.e(TAG, e);
        }
    }



    public static void unCheckActivity(Activity activity){
        if (Otto.activityIndexRecoder!=null&&activity!=null){
            // Removing the entry drops all of that activity's indexes, so isPageExist stops
            // finding them.
            Otto.activityIndexRecoder.remove(activity);
        }
    }
}
