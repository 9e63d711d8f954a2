/*
 * Fills one past-week row with period, count and rate in three labels, and colours the rate by
 * whether the week's target was reached.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PickRate;

/**
 * One past week's pick rate: the week, the count and the rate (marked when the target was reached).
 */
public class PersonWeekPickRateViewHolder extends BaseViewHolder {

    public PersonWeekPickRateViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    /**
     * pickRate is read without a null check, so a null row throws.
     */
    public void setPickRate(PickRate pickRate) {
        ((TextView) findViewById(R.id.label1)).setText(pickRate.getWeekPeriod());
        ((TextView) findViewById(R.id.label2)).setText(pickRate.getGraspCount());
        TextView rate = (TextView) findViewById(R.id.label3);
        rate.setText(pickRate.getGraspRate());
        // A reached target takes the status-normal colour and a missed one the status-warning
        // colour, the same colours used for the account status.
        rate.setTextColor(getContext().getResources().getColor(pickRate.isReached()
                ? R.color.cn_person_center_status_normal : R.color.cn_person_center_status_warning));
    }
}
