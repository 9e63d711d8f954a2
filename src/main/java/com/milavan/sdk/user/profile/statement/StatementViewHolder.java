/*
 * Fills a statement row's three text views from one AccountStatement: its description, its time as
 * "yyyy-MM-dd HH:mm" (blank when there is no time) and its cash with two decimals.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.AccountStatement;

/**
 * One wallet statement: what it was, when, and the amount.
 */
public class StatementViewHolder extends BaseViewHolder {

    public StatementViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    /**
     * The statement is read without a null check, so a null statement throws. String.format here
     * uses the default locale, so 12.5 shows as "12.50" or "12,50".
     */
    public void setStatement(AccountStatement statement) {
        ((TextView) findViewById(R.id.title)).setText(statement.getDescription());
        ((TextView) findViewById(R.id.subTitle)).setText(statement.getOccurTime() == null ? ""
                : DateFormat.format("yyyy-MM-dd HH:mm", statement.getOccurTime()));
        ((TextView) findViewById(R.id.money)).setText(String.format("%.2f", statement.getCash()));
    }
}
