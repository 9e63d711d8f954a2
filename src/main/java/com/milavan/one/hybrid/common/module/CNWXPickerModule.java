/*
 * Shows native pickers for Weex pages: a single-column list picker and a date picker. Each reports
 * the user's choice through the JS callback. Options arrive as a loosely typed map and are read
 * with getOption, which returns a default when a key is absent or null. The list picker hides the
 * soft keyboard first and turns every item into a string before showing it.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNWXPickerModule extends WXModule {
    public static final String KEY_ITEMS = "items";
    public int selected;

    @JSMethod
    public void pick(Map<String, Object> param, final JSCallback callback) {
        hideKeyboard(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());

        // Items default to an empty list. Each entry is converted to a string, so 3 becomes "3"
        // and a null entry becomes "null".
        List<Object> itemList = getOption(param, KEY_ITEMS, new ArrayList<>());
        List<String> items = safeConvert(itemList);

        // JS numbers may arrive as any Number type, so the index is read as a Number and
        // truncated: 2.0 gives 2, and a missing index gives 0.
        int index = getOption(param, "index", (Number) BigDecimal.ZERO).intValue();
        String title = getOption(param, "title", null);
        SinglePickerView singlePickerView = new SinglePickerView(mWXSDKInstance.getContext());
        singlePickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int index) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("result", "success");
                // Reports the chosen position, not the item text.
                resp.put("data", index);
                callback.invoke(resp);
            }

            @Override
            public void onDrawFinish() {

            }
        });
        singlePickerView.setData(items, title, index);
        singlePickerView.show();
    }

    @JSMethod
    public void pickDate(Map<String, Object> param, final JSCallback callback) {
        String selectedDate = getOption(param, "selectedDate", "");
        String endDate = getOption(param, "endDate", "");
        String startDate = getOption(param, "startDate", "");
        String dateFormat = getOption(param, "dateFormat", "");
        String title = getOption(param, "title", "");
        // The key is the lowercase autohide, and a missing value keeps auto-hide on.
        boolean autoHide = getOption(param, "autohide", true) ;
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, @Nullable String selectedDate) {
                // Both branches report success as true. didFinish tells the caller whether a date
                // was actually picked, and data is present only when one was.
                if (success) {
                    Map<String, Object> resp = new HashMap<>();
                    resp.put("success", true);
                    resp.put("didFinish", true);
                    resp.put("data", new CNPickModel(selectedDate));
                    callback.invoke(resp);
                } else {
                    Map<String, Object> resp = new HashMap<>();
                    resp.put("success", true);
                    resp.put("didFinish", false);
                    callback.invoke(resp);
                }
            }
        });
    }

    private List<String> safeConvert(List<Object> list) {
        ArrayList<String> result = new ArrayList<>(list.size());
        for (Object o: list) {
            result.add(String.valueOf(o));
        }
        return result;
    }

    /**
     * The cast is unchecked, so a value of the wrong type passes here and fails with
     * ClassCastException where the caller uses it, for example a string stored under index.
     */
    private <T> T getOption(Map<String, Object> options, String key, T defaultValue) {
        Object obj = options.get(key);
        if (obj == null) {
            return defaultValue;
        }
        return (T) obj;
    }

    private void hideKeyboard(Context context, View rootView) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard shown for the root view's window so it does not cover the
        // picker.
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
}
