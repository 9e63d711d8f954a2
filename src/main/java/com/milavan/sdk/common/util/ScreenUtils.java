/*
 * Converts between dp and px and measures the screen, status bar, action bar and a smart bar. The
 * density-based helpers read the SDK's application context, while the height helpers take an
 * activity. getDisplayHeight combines the others: it starts from the default display height and
 * subtracts the smart bar height when isSupportSmartBar is set, then the action bar height and the
 * status bar height. Two helpers read dimension ids from the platform's internal R class by
 * reflection and fall back when that fails.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.milavan.sdk.CourierSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class ScreenUtils {
    @SuppressWarnings({"unused"})
    public static final String TAG = "ScreenUtils";

    /**
     * Computed once when the class loads, so getDisplayHeight reuses the result instead of
     * reflecting on every call.
     */
    public static boolean isSupportSmartBar = false;
    static {
        isSupportSmartBar = isSupportSmartBar();
    }


    /**
     * px转为dip
     *
     * @param pxValue
     * @return
     */
    public static int px2dip(float pxValue) {
        final float scale = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input; at density 3.0, 100
        // px gives 33.33 + 0.5 = 33.83, so 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip转为px
     *
     * @param dipValue
     * @return
     */
    public static int dip2px(final float dipValue) {
        final float scale = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取屏幕尺寸 (Point: Width X Height)
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取屏幕密度
     */
    public static float getScreenDensity() {
        DisplayMetrics dm = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics();
        return dm.density;

    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getDisplayWidth(Activity activity) {
        // Stays 0 when the activity, its window manager or its default display is null.
        int width = 0;
        if (null != activity && null != activity.getWindowManager()
                && null != activity.getWindowManager().getDefaultDisplay()) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);

            width = point.x;
        }
        return width;
    }


    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getDisplayHeight(AppCompatActivity appCompatActivity) {
        int height = 0;
        if (null != appCompatActivity && null != appCompatActivity.getWindowManager()
                && null != appCompatActivity.getWindowManager().getDefaultDisplay()) {
            Point point = new Point();
            appCompatActivity.getWindowManager().getDefaultDisplay().getSize(point);

            height = point.y;
        }
        android.util.Log.e(TAG, "isSupportSmartBar:" + isSupportSmartBar);
        // The smart bar height is subtracted only on devices where Build exposes a hasSmartBar
        // method.
        if (isSupportSmartBar) {
            int navigationBarHeight = getSmartBarHeight(appCompatActivity);
            android.util.Log.e(TAG, "smartBarHeight:" + navigationBarHeight);
            height = height - navigationBarHeight;
        }
        // 这里是减去是手机上面actionbar的高度
        if(appCompatActivity.getSupportActionBar() != null) {
            int actionBarHeight = appCompatActivity.getSupportActionBar().getHeight();
            // The bar reports 0 before it has been laid out, so the theme's actionBarSize
            // dimension is used instead; recycle returns the TypedArray.
            if (actionBarHeight == 0) {
                TypedArray actionbarSizeTypedArray = appCompatActivity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
                actionbarSizeTypedArray.recycle();
            }
            android.util.Log.d(TAG, "actionbar:" + actionBarHeight);
            height -= actionBarHeight;
        }

        int statusHeight = getStatusBarHeight(appCompatActivity);
        android.util.Log.d(TAG, "status:" + statusHeight);
        // Example: a 1920 px display with a 144 px action bar, a 72 px status bar and no smart bar
        // returns 1920 - 144 - 72 = 1704.
        height -= statusHeight;
        android.util.Log.d(TAG, "height:" + height);
        return height;
    }


    @SuppressWarnings("unused")
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource is not found, which leaves the height at 0.
        int resourceId = CourierSDK.instance().getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = CourierSDK.instance().getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight1 = 0;
        try {
            // Reads the resource id from the platform's internal R class by reflection. On any
            // failure the public resource lookup below is used instead.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight1 = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero from the reflective path triggers the public getIdentifier lookup, whether it
        // came from an exception or from a zero dimension.
        if (statusBarHeight1 == 0) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight1 = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight1;
    }


    public static boolean isSupportSmartBar() {
        boolean result = false;
        try {
            String methodName = "hasSmartBar";
            Class<?> device = Build.class;
            // getMethod throws when Build has no public hasSmartBar method, and the empty catch
            // turns that into false.
            Method m = device.getMethod(methodName);
            if (null != m) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int getSmartBarHeight(AppCompatActivity appCompatActivity) {
        int navigationBarHeight = 0;
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        // Without a support action bar, or when the internal dimension cannot be read, the
        // returned height stays 0.
        if (actionBar != null) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("mz_action_button_min_height");
                int id = Integer.parseInt(field.get(obj).toString());
                navigationBarHeight = appCompatActivity.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
                actionBar.getHeight();
            }
        }
        return navigationBarHeight;
    }

    public static int getActionBarHeight(AppCompatActivity appCompatActivity) {
        int actionBarHeight = 0;
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBarHeight = actionBar.getHeight();
            // Same fallback as in getDisplayHeight: a bar that has not been measured reads 0, so
            // the theme attribute supplies the height.
            if (actionBarHeight == 0) {
                TypedArray actionbarSizeTypedArray = appCompatActivity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
                actionbarSizeTypedArray.recycle();
            }
            android.util.Log.d(TAG, "actionbar:" + actionBarHeight);
        }
        return actionBarHeight;
    }
}
