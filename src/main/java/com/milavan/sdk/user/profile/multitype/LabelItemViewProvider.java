/*
 * Renders LabelItem rows. onBindViewHolder sets the name and value text, applies the item's value
 * color, shows the gap when marginTop is set and stores the url on the holder. The whole row is
 * clickable and sends the stored url through Phoenix navigation, so a click uses the url of the
 * item most recently bound.
 */
package com.milavan.sdk.user.profile.multitype;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

public class LabelItemViewProvider extends
        ItemViewProvider<LabelItem, LabelItemViewProvider.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelItem item) {
        holder.itemKey.setText(item.name);
        holder.itemValue.setText(item.value);
        // valueColor must be a string Color.parseColor accepts, such as "#666666". Anything else
        // leaves the value in the layout's default color.
        if (TextUtils.isEmpty(item.valueColor)) {
            // The saved colors are restored because holders are recycled. Without this, a color
            // from an earlier item would carry over.
            holder.itemValue.setTextColor(holder.defaultValueColors);
        } else {
            try {
                holder.itemValue.setTextColor(Color.parseColor(item.valueColor));
            } catch (IllegalArgumentException e) {
                holder.itemValue.setTextColor(holder.defaultValueColors);
            }
        }
        // Read at click time by the listener set up in the constructor.
        holder.url = item.url;
        holder.gap.setVisibility(item.marginTop ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public LabelItemViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View contentView = inflater.inflate(
                R.layout.cn_item_label, parent, false);
        return new LabelItemViewProvider.ViewHolder(contentView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public String url;

        public TextView itemKey, itemValue;

        public View gap;

        public RelativeLayout itemContainer;

        private final ColorStateList defaultValueColors;

        public ViewHolder(View itemView) {
            super(itemView);
            gap = itemView.findViewById(R.id.gap);
            itemContainer = itemView.findViewById(R.id.item_container);
            itemKey = itemView.findViewById(R.id.item_key);
            itemValue = itemView.findViewById(R.id.item_value);
            // Taken once, before any bind changes the color, so it holds the layout's own color
            // state list.
            defaultValueColors = itemValue.getTextColors();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), url).start();
                }
            });
        }
    }
}
