/*
 * Holds the three values of one switch row in a simple adapter list and names CheckBoxItemProvider
 * as the provider that draws it. The fields are public and can be changed after construction, so
 * the getters return the current values.
 */
package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A switch row: title, subtitle and whether it is on.
 */
public class CheckBoxItem implements IItemBean {
    public String title;
    public String subTitle;
    public boolean checked;

    public CheckBoxItem(String title, String subTitle, boolean checked) {
        this.title = title;
        this.subTitle = subTitle;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The returned class is what ties this item to its row view.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CheckBoxItemProvider.class;
    }
}
