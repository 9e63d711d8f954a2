/*
 * Plain holder for one row of an info list, read by InfoItemViewProvider. It holds a title and
 * value, optional tips, a flag choosing a gap or a divider, two optional buttons with their
 * labels, an arrow flag and an optional value color. The constructors fill more of these fields in
 * turn, and anything not passed keeps its default.
 */
package com.milavan.sdk.user.profile.multitype;

import android.text.TextUtils;

public class InfoItem {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_PHONE = 1;

    public String title;

    /**
     * No constructor sets this, so any value other than TYPE_COMMON comes from direct assignment.
     */
    public int type = TYPE_COMMON;

    public String value;

    public String tips;

    public String actionName;

    public String exclusiveActionName;

    public boolean showGap;

    public boolean showAction;

    public boolean showExclusiveAction;

    public boolean showArrow;

    /**
     * -1 means no custom color, and InfoItemViewProvider then uses the primary text color. Any
     * other value is applied as a color int.
     */
    public int valueTextColor = -1;

    public InfoItem() {
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        // A null or empty value both come back as "", so callers never receive null. The view
        // holder hides the value area in that case.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public InfoItem(String title, String value) {
        // Leaves showGap false, with no tips, no buttons and no arrow.
        this(title, value, false);
    }

    public InfoItem(String title, String value, boolean showGap) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
    }

    public InfoItem(String title, String value, boolean showGap, boolean showAction, String actionName) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
        this.showAction = showAction;
        this.actionName = actionName;

    }

    public InfoItem(String title, String value, String tips, boolean showGap,
                    boolean showAction, boolean showExclusiveAction, String actionName,
                    String exclusiveActionName) {
        this.title = title;
        this.value = value;
        this.tips = tips;
        this.showGap = showGap;
        this.showAction = showAction;
        this.showExclusiveAction = showExclusiveAction;
        this.actionName = actionName;
        this.exclusiveActionName = exclusiveActionName;
    }
}
