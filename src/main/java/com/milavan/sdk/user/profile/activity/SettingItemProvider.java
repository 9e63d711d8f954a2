/*
 * Renders a SettingItem into the cn_setting_list_item layout by copying its title, subtitle and
 * detail into three text views; it attaches no click handling.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

public class SettingItemProvider implements ViewProvider<SettingItem> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_list_item;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, SettingItem item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.subTitle, item.getSubTitle());
        holder.setText(R.id.detail, item.getDetail());
    }
}
