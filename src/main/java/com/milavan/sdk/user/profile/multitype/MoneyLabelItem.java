package com.milavan.sdk.user.profile.multitype;

/**
 * A label row that shows an amount of money.
 */
public class MoneyLabelItem extends LabelItem {
    public MoneyLabelItem(String name, String value, String valueColor, String url) {
        super(name, value, valueColor, url);
    }
}
