/*
 * Shows a settings row with a title, a subtitle and a checkbox, and sends the auto-online setting
 * to the server each time the user toggles that checkbox. bindView fills the row and installs a
 * listener. The listener logs a statistic hit and calls updateAutoWorkStatus, which builds its
 * parameters with getWorkStatusParams and queues the request. On success the new value is saved to
 * preferences; on failure the checkbox is put back without firing its listener again.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;

import java.util.TreeMap;

import org.json.JSONObject;

public class CheckBoxItemProvider implements ViewProvider<CheckBoxItem> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_checkbox_list_item;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, final CheckBoxItem item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.subTitle, item.getSubTitle());
        final CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
        // Recycled holders still carry the previous row's listener, so it is cleared first;
        // otherwise setChecked below would send a request as if the user had toggled the box.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", isChecked ? "autoWorkOn" : "autoWorkOff");
                // The listener passes itself so that a failed request can reattach it after
                // rolling back; a checked box sends 1 and an unchecked box sends 0.
                updateAutoWorkStatus(checkBox, this, isChecked ? 1 : 0);
            }
        });
    }

    /**
     * The courier_id entry is added only when a user is logged in, so with no user the request
     * carries just the method name and the flag. For example, status 1 yields auto_online "1".
     */
    private TreeMap<String, String> getWorkStatusParams(int autoWorkStatus) {
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("method", "milavan.guoguo.courier.autoonline.update");
        User currentUser = CourierSDK.instance().accountService().userInfo();
        if (currentUser != null) {
            paramMap.put("courier_id", currentUser.getUserId());
        }
        paramMap.put("auto_online", String.valueOf(autoWorkStatus));
        return paramMap;
    }

    private void updateAutoWorkStatus(final CheckBox checkBox, final CompoundButton.OnCheckedChangeListener listener, int autoWorkStatus) {
        final boolean autoWork = autoWorkStatus == 1;
        Request request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_autoonline_update_response", getWorkStatusParams(autoWorkStatus), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject data) {
                // The preference changes only after the server confirms. SettingsActivity reads
                // "auto_work" to set the box's initial state.
                PreferencesUtils.putBoolean("auto_work", autoWork);
            }

            @Override
            public void onResponseFailed(SimpleMsg message) {
                // The listener is detached before reverting to the previous state (!autoWork) and
                // then reattached, so the rollback sends no request but later toggles still do.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(!autoWork);
                checkBox.setOnCheckedChangeListener(listener);
                MessageUtils.showToast(message.getMsg());
            }
        });
        // The response is not cached, so each toggle goes to the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }
}
