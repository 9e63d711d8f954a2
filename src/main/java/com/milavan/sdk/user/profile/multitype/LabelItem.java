/*
 * Data for one label row, mapped from JSON by fastjson through the JSONField names. It holds name
 * and value texts, a color string for the value, a url opened when the row is clicked, and a
 * margin_top flag that shows a gap above the row. equals and hashCode both cover all five fields
 * with null-safe checks, so items with equal fields count as the same in hashed collections.
 */
package com.milavan.sdk.user.profile.multitype;

import com.alibaba.fastjson.annotation.JSONField;

public class LabelItem {

    /**
     * name : 黄金会员
     * value : 联盟待认证
     * value_color : #666666
     */

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "value")
    public String value;
    /**
     * A color string such as "#666666". LabelItemViewProvider falls back to the default color when
     * it is empty or cannot be parsed.
     */
    @JSONField(name = "value_color")
    public String valueColor;
    @JSONField(name = "url")
    public String url;
    /**
     * Stays false when the JSON has no margin_top.
     */
    @JSONField(name = "margin_top")
    public boolean marginTop;

    public LabelItem() {
    }

    /**
     * Leaves marginTop false.
     */
    public LabelItem(String name, String value, String valueColor, String url) {
        this.name = name;
        this.value = value;
        this.valueColor = valueColor;
        this.url = url;
    }

    public LabelItem(String name, String value, String valueColor, String url, boolean marginTop) {
        this.name = name;
        this.value = value;
        this.valueColor = valueColor;
        this.url = url;
        this.marginTop = marginTop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LabelItem labelItem = (LabelItem) o;

        if (marginTop != labelItem.marginTop) return false;
        // A null field equals only another null.
        if (name != null ? !name.equals(labelItem.name) : labelItem.name != null) return false;
        if (value != null ? !value.equals(labelItem.value) : labelItem.value != null) return false;
        if (valueColor != null ? !valueColor.equals(labelItem.valueColor) : labelItem.valueColor != null)
            return false;
        return url != null ? url.equals(labelItem.url) : labelItem.url == null;

    }

    @Override
    public int hashCode() {
        // Folds the same five fields as equals with multiplier 31, which keeps the equals and
        // hashCode contract. A null field adds 0, and marginTop adds 1 or 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (valueColor != null ? valueColor.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (marginTop ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KeyValueItem {" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", valueColor='" + valueColor + '\'' +
                ", url='" + url + '\'' +
                ", marginTop=" + marginTop +
                '}';
    }
}
