/*
 * Binds and handles clicks the same way as LabelItemViewProvider but inflates a different row
 * layout. That layout must have the same view ids (gap, item_container, item_key, item_value),
 * because the inherited ViewHolder looks them up.
 */
package com.milavan.sdk.user.profile.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.milavan.sdk.user.R;

public class MoneyLabelItemViewProvider extends LabelItemViewProvider {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        View contentView = inflater.inflate(
                R.layout.cn_item_money_label, parent, false);
        return new ViewHolder(contentView);
    }
}
