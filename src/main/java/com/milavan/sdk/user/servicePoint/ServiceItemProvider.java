/*
 * Binds a service guide row's title, subtitle and detail, and puts a click listener on the title's
 * parent view. A "tel:" link opens the dialer with the number filled in, without placing the call.
 * Any other non-null link goes to Phoenix.navigation, and a null link does nothing.
 */
package com.milavan.sdk.user.servicePoint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

/**
 * A service guide row; a tap dials a "tel:" link and opens any other link through the router.
 */
public class ServiceItemProvider implements ViewProvider<ServiceItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_list_item;
    }

    @Override
    public void bindView(final Context context, ViewHolder holder, int position, final ServiceItemBean item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.subTitle, item.getSubTitle());
        holder.setText(R.id.detail, item.getDetail());
        ((View) holder.findViewById(R.id.title).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time from the item this row was last bound with, since
                // each bind sets a new listener.
                String link = item.getLinkUrl();
                if (link != null && link.startsWith("tel:")) {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(link)));
                } else if (link != null) {
                    Phoenix.navigation(context, link).start();
                }
            }
        });
    }
}
