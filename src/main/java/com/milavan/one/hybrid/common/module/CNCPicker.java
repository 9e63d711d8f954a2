/*
 * Shows native pickers to Weex and H5 pages: a single-column list picker for both, and a date
 * picker for Weex only. Both list entry points reduce their models to a list of names. The private
 * pickOneGroup shows a SinglePickerView over those names and reports the chosen index. Each
 * caller's callback then replaces that index with the matching original model before replying. The
 * date picker replies through DatePickerView's listener with a map built in this class.
 */
package com.milavan.one.hybrid.common.module;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CNCHybridModule
public class CNCPicker extends BaseCNCHybridModule {

    public static final String ACTION_PICKONEGROUP = "pickOneGroup";
    public static final String KEY_MODELS = "models";

    /*---------------------	Option Key 	---------------------*/
    private <T> T getOption(Map<String, Object> config, String key, T default_value) {
        Object selectedDate = config.get(key);
        if (selectedDate == null) {
            return default_value;
        }
        return (T) selectedDate;
    }
    /*---------------------	JS 	---------------------*/

    private List<String> toStringList(List<PickerModel> models) {
        if (models == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (PickerModel m : models) {
            names.add(m.name);
        }
        return names;
    }

    /*---------------------	H5 	---------------------*/
    @Override
    public List<String> geH5PluginActions() {
        List<String> l = new ArrayList<String>();
        l.add(ACTION_PICKONEGROUP);
        return l;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {

        final JSONObject o = getH5Data(event);


        // A missing body or a missing "models" key fails with 1004 and returns false. The shape of
        // the "models" value is not checked here.
        if (o == null || !o.containsKey(KEY_MODELS)) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "data is null or has no models!"));
            return false;
        }

        final JSONArray models = o.getJSONArray(KEY_MODELS);

        pickOneGroup(toStringList(models), new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                // The picker reports an index as data, and it is replaced with the JSON object at
                // that index. For example, index 1 of [{"name":"A"},{"name":"B"}] returns
                // {"name":"B"} to the page.
                if (response.success && response.data != null) {
                    response.data = models.get((int) response.data);
                }
                sendResultToH5(bridgeContext, response);
            }
        });
        return true;
    }

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback jsCallback) {

        // Each option falls back to an empty string when absent, except "autohide", which defaults
        // to true.
        String selectedDate = getOption(options, "selectedDate", "");
        String minDate = getOption(options, "endDate", "");
        String maxDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        boolean autoHide = getOption(options, "autohide", true);


        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, minDate, maxDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, @Nullable String data) {
                // A finished pick sends success and didFinish as true, with the picked string
                // wrapped in CNPickModel. A pick that did not succeed still sends success true,
                // but didFinish false and no data. The map goes to jsCallback.invoke directly, not
                // through sendResultToWeex.
                if (success) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", true);
                    map.put("data", new CNPickModel(data));
                    jsCallback.invoke(map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", false);
                    jsCallback.invoke(map);
                }
            }
        });
    }


    @JSMethod
    public void pickOneGroup(List<PickerModel> models, final JSCallback jsCallback) {
        try {
            pickOneGroup(toStringList(models), new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    // Does the same index-to-model swap as the H5 path, here returning the
                    // PickerModel with both its name and its code.
                    if (response.success && response.data != null) {
                        response.data = models.get((int) response.data);
                    }
                    sendResultToWeex(jsCallback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    private void pickOneGroup(final List<String> moduls, final IHybridCallback callback) {
        // Catches both a null list and an empty one, answering 1004 without building a view.
        if (moduls != null && moduls.size() > 0) {
            final SinglePickerView v = new SinglePickerView(getActivity());

            v.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
                @Override
                public void onDrawFinish() {

                }

                @Override
                public void selected(int index) {
                    // The listener reports back only through selected; onDrawFinish does nothing.
                    callback.onResult(HybridResponse.newSuccessResponse(index));
                }


            });
            v.setData(moduls, "", 0);
            v.show();
        } else {
            callback.onResult(HybridResponse.newFailResponse(1004, "moduls is null!"));
        }
    }


    /**
     * Assumes every element is a JSONObject. An element with no "name" adds null to the list.
     */
    private List<String> toStringList(JSONArray models) {
        List<String> sArray = new ArrayList<>();
        for (int i = 0, n = models.size(); i < n; i++) {
            JSONObject m = (JSONObject) models.get(i);
            sArray.add(m.getString("name"));
        }
        return sArray;
    }


    /**
     * Only name is shown in the picker; code reaches the page only as part of the selected model.
     */
    public static class PickerModel {
        public String name;
        public String code;
    }


}
