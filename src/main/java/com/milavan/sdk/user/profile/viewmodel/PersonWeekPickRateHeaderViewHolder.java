/*
 * Fills the pick-rate header from this week's PickRate: the rate goes in title, the count in
 * subTitle and the week period in detail. With a null PickRate the first two show "--" and the
 * period is blank.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PickRate;

/**
 * This week's pick rate above the list of past weeks; "--" until it is known.
 */
public class PersonWeekPickRateHeaderViewHolder extends BaseViewHolder {

    public PersonWeekPickRateHeaderViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    /**
     * Call again with the loaded PickRate to replace the placeholders shown for null.
     */
    public void setPickRate(PickRate pickRate) {
        ((TextView) findViewById(R.id.title)).setText(pickRate == null ? "--" : pickRate.getGraspRate());
        ((TextView) findViewById(R.id.subTitle)).setText(pickRate == null ? "--" : pickRate.getGraspCount());
        ((TextView) findViewById(R.id.detail)).setText(pickRate == null ? "" : pickRate.getWeekPeriod());
    }
}
