/*
 * A plain row model for the settings list that holds a title, an optional subtitle and detail
 * text. getViewProviderClass links it to SettingItemProvider, so the adapter renders it with that
 * provider's layout.
 */
package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

public class SettingItem implements IItemBean {

    public String title;
    public String subTitle;
    public String detail;

    public SettingItem() {
    }

    public SettingItem(String title, String subTitle, String detail) {
        this.title = title;
        this.subTitle = subTitle;
        this.detail = detail;
    }

    /**
     * Leaves subTitle null; the version row in SettingsActivity uses this form.
     */
    public SettingItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return SettingItemProvider.class;
    }
}
