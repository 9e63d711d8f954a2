/*
 * Chat row that shows an order card from a navigation message. inflateStub must run first: it
 * inflates im_order_card into banner_stub, keeps the result in cardView, and shows the banner and
 * a timestamp. bindData then fills the card's address and mail number from the message's biz data
 * when its flag is order_card.
 */
package com.milavan.sdk.im.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;

import java.util.Date;
import java.util.Map;
import java.util.zip.DataFormatException;

public class OrderCardViewHolder extends MessageViewHolder {

    public String MSG_TYPE_CARD_FLAG = "order_card";
    public View parentView;
    public View cardView;

    public OrderCardViewHolder(View itemView) {
        super(itemView);
        this.parentView = itemView;

    }


    @Override
    public void bindData(Message message) {
        // Messages without NavMessageContent leave the row unchanged.
        NavMessageContent content = (NavMessageContent) message.getMessageContent(NavMessageContent.class);
        if (content == null) {
            return;
        }

        content.getNavUrl();

        String flag = content.getFlag();
        if (!TextUtils.isEmpty(flag)) {
            if (MSG_TYPE_CARD_FLAG.equals(flag)) {
                Map data = content.getBizData();
                // The casts expect string values, and any other type throws ClassCastException; a
                // missing key gives null, which setText shows as empty.
                String receiveAddress = (String) data.get("receiveAddress");
                String mailNO = (String) data.get("mailNo");

                // cardView is set only by inflateStub, so binding before inflation throws
                // NullPointerException here.
                TextView tv_order_address = (TextView) cardView.findViewById(R.id.order_address);
                TextView tv_order_mail_no = (TextView) cardView.findViewById(R.id.order_mail_no);

                tv_order_address.setText(receiveAddress);
                tv_order_mail_no.setText(mailNO);

            }
        }
    }

    @Override
    public void inflateStub() {
        // After the first inflate the stub leaves the hierarchy, so a repeat call finds null and
        // cardView keeps its earlier view.
        ViewStub stub = (ViewStub) parentView.findViewById(R.id.banner_stub);
        if (stub != null) {
            stub.setLayoutResource(R.layout.im_order_card);
            cardView = stub.inflate();
        }

        View viewBanner = parentView.findViewById(R.id.banner_msg);
        if (viewBanner != null) {
            viewBanner.setVisibility(View.VISIBLE);
        }

        TextView cntv_notice = (TextView) parentView.findViewById(R.id.time_text);

        String timeStr = null;
        try {
            // The label shows the current date at inflation, not a time from the message; a format
            // failure leaves timeStr null and the label untouched.
            timeStr = DateTimeUtil.formatDateString(new Date());
        } catch (DataFormatException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(timeStr)) {
            cntv_notice.setVisibility(View.VISIBLE);
            cntv_notice.setText(timeStr);
        }
    }

}
