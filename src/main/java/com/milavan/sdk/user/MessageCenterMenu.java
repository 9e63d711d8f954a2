/*
 * An image button that opens the "message_box" route when tapped and can show an unread-count
 * badge. The badge is created on the first showRedPoint call and reused after that. Each call
 * reads the count again from MessageCenterManager, so callers refresh the badge by calling
 * showRedPoint again.
 */
package com.milavan.sdk.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.widget.BadgeView;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

public class MessageCenterMenu extends AppCompatImageButton implements View.OnClickListener {

    public BadgeView badgeView;

    public MessageCenterMenu(Context context) {
        this(context, null);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.cn_icon_message_center_white);
        // The button is its own click listener, so a later setOnClickListener call would replace
        // the navigation.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Phoenix.navigation(getContext(), "message_box").start();
    }

    public void showRedPoint() {
        // Built once and attached to this view, so later calls only update its text and
        // visibility.
        if (badgeView == null) {
            badgeView = new BadgeView(getContext(), this);
            badgeView.setAlpha(1.0f);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#FFA209"));
            badgeView.setBadgePosition(2);
        }
        int unreadMessageCount = MessageCenterManager.getUnreadMessageCount();
        if (unreadMessageCount > 0) {
            String numText;
            // For example, 150 unread shows "99+" and 7 shows "7", while a count of 0 or less
            // hides the badge.
            if (unreadMessageCount > 99) {
                numText = "99+";
            } else {
                numText = "" + unreadMessageCount;
            }

            badgeView.setText(numText);
            badgeView.show();
        } else {
            badgeView.hide();
        }

    }

}
