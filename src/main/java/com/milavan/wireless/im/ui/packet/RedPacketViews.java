/*
 * Builds the vertical header that both packet fragments start from: a 120 by 120 pixel avatar, the
 * sender name and the tip. Each is taken from the model, or left empty when the model is null.
 * Callers add their own views below it.
 */
package com.milavan.wireless.im.ui.packet;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;
import com.milavan.wireless.im.ui.support.ModuleRegister;

/**
 * The sender's avatar, name and tip, shared by the packet pages.
 */
final class RedPacketViews {
    private RedPacketViews() {
    }

    static LinearLayout header(Context context, RedPacketViewModel model) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView avatar = new ImageView(context);
        root.addView(avatar, new LinearLayout.LayoutParams(120, 120));
        // The image adapter comes from ModuleRegister; when none is registered, or the model has
        // no avatar URL, the avatar view stays blank instead of failing.
        IImageAdapter images = ModuleRegister.get(IImageAdapter.class);
        if (model != null && images != null && !TextUtils.isEmpty(model.getAvatarUrl())) {
            images.load(avatar, model.getAvatarUrl());
        }
        TextView name = new TextView(context);
        name.setText(model == null ? "" : model.getRedPacketSenderName());
        root.addView(name);
        TextView tip = new TextView(context);
        tip.setText(model == null ? "" : model.getTip());
        root.addView(tip);
        return root;
    }
}
