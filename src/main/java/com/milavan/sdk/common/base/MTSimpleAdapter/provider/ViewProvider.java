package com.milavan.sdk.common.base.MTSimpleAdapter.provider;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

/**
 * Lays out and binds one kind of row of a RecyclerAdapter.
 */
public interface ViewProvider<T> {
    int getLayoutId();

    void bindView(Context context, ViewHolder holder, int position, T item);
}
