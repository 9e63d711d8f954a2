/*
 * Renders InfoItem rows in a multitype RecyclerView list. onCreateViewHolder inflates the row
 * layout and builds a ViewHolder that attaches the provider's single listener to the value text
 * and to both buttons. setInfoItem then shows or hides each part and tags the clickable views with
 * the item, so a click handler can read the InfoItem back from the clicked view's tag.
 */
package com.milavan.sdk.user.profile.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

public class InfoItemViewProvider extends
        ItemViewProvider<InfoItem, InfoItemViewProvider.ViewHolder> {

    /**
     * Shared by every row. This one listener gets clicks from the value, the action and the
     * exclusive action, so it has to tell them apart by view or tag.
     */
    public View.OnClickListener actionListener;

    public InfoItemViewProvider(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfoItem item) {
        holder.setInfoItem(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        View contentView = inflater.inflate(
                R.layout.cn_person_info_fragment_item, parent, false);
        return new ViewHolder(contentView, actionListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View divider;

        public View gap;

        public TextView title;

        public View valueLayout;

        public TextView value;

        public TextView tips;

        public Button exclusiveAction;

        public Button action;

        public View arrow;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            divider = findViewById(R.id.cn_person_info_fragment_item_divider);
            gap = findViewById(R.id.cn_person_info_fragment_item_gap);
            title = findViewById(R.id.cn_person_info_fragment_item_title);
            valueLayout = findViewById(R.id.action_layout);
            value = findViewById(R.id.cn_person_info_fragment_item_value);
            tips = findViewById(R.id.cn_persion_info_tips);
            exclusiveAction = findViewById(R.id.exclusive_action);
            action = findViewById(R.id.action);
            arrow = findViewById(R.id.arrow);

            value.setOnClickListener(listener);
            action.setOnClickListener(listener);
            exclusiveAction.setOnClickListener(listener);
        }

        /**
         * Generic helper so each field assignment needs no explicit cast. Because the cast is
         * unchecked, a view of the wrong type fails with ClassCastException at the assignment.
         */
        private <T> T findViewById(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }

        /**
         * Every visibility and the value color are set on both branches, because holders are
         * recycled and would otherwise keep the state of an earlier row.
         */
        public void setInfoItem(InfoItem item) {
            title.setText(item.getTitle());

            String valueText = item.getValue();
            if (StringUtil.isEmpty(valueText)) {
                valueLayout.setVisibility(View.GONE);
            } else {
                valueLayout.setVisibility(View.VISIBLE);
                value.setText(valueText);
                // The tag is set only when the value is shown, since a hidden value cannot be
                // clicked.
                value.setTag(item);
            }

            // -1 marks no custom color. The default is resolved from the value view's own context
            // on each bind.
            if (item.valueTextColor != -1) {
                value.setTextColor(item.valueTextColor);
            } else {
                value.setTextColor(ContextCompat.getColor(value.getContext(), R.color.text_primary));
            }

            // The gap and the divider exclude each other: a row with a gap hides its divider, and
            // a row without one shows it.
            gap.setVisibility(item.isShowGap() ? View.VISIBLE : View.GONE);
            divider.setVisibility(item.isShowGap() ? View.GONE : View.VISIBLE);

            if (StringUtil.isEmpty(item.getTips())) {
                tips.setVisibility(View.GONE);
            } else {
                tips.setVisibility(View.VISIBLE);
                tips.setText(item.getTips());
            }

            if (item.showAction) {
                action.setVisibility(View.VISIBLE);
                action.setText(item.actionName);
                // Tagging with the item lets the shared listener find which row's button was
                // pressed.
                action.setTag(item);
            } else {
                action.setVisibility(View.GONE);
            }

            if (item.showExclusiveAction) {
                exclusiveAction.setTag(item);
                exclusiveAction.setVisibility(View.VISIBLE);
                exclusiveAction.setText(item.exclusiveActionName);
            } else {
                exclusiveAction.setVisibility(View.GONE);
            }

            if(item.showArrow){
                arrow.setVisibility(View.VISIBLE);
            }else{
                arrow.setVisibility(View.GONE);
            }
        }
    }
}
