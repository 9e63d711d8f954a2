/*
 * Holds a description string for a divider row; setChecked does nothing.
 */
package com.milavan.sdk.common.base.adapter;

public class DividerWithDescItem implements IOrderItem {
    public String desc;

    public DividerWithDescItem(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public void setChecked(boolean clicked) {

    }
}
