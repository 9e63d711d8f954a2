/*
 * Holds one service-list row: a title, an optional subtitle, a link, optional detail text and a
 * divider flag, with a getter and setter for each.
 */
package com.milavan.sdk.user.servicePoint;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

public class ServiceItemBean implements IItemBean {
    public String title;
    public String subTitle;
    public String linkUrl;
    public String detail;
    public boolean showDivider;

    public ServiceItemBean() {}

    /**
     * The three short constructors all delegate to the five-argument one with subTitle set to
     * null. One sets linkUrl alone, one sets linkUrl plus detail, and one sets linkUrl plus
     * showDivider. Which of the last two is chosen depends on whether the third argument is a
     * String or a boolean.
     */
    public ServiceItemBean(String title, String linkUrl) {
        this(title, null, linkUrl, null, false);
    }

    public ServiceItemBean(String title, String linkUrl, String detail) {
        this(title, null, linkUrl, detail, false);
    }

    public ServiceItemBean(String title, String linkUrl, boolean showDivider) {
        this(title, null, linkUrl, null, showDivider);
    }

    public ServiceItemBean(String title, String subTitle, String linkUrl, String detail, boolean showDivider) {
        this.title = title;
        this.subTitle = subTitle;
        this.linkUrl = linkUrl;
        this.detail = detail;
        this.showDivider = showDivider;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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

    /**
     * Returns the same provider class that ServiceGuideActivity registers on its adapter.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return ServiceItemProvider.class;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
