/*
 * Feeds a RecyclerView with message templates framed by placeholder rows: an optional header first
 * and a footer always last. The backing list holds those placeholders itself, so positions index
 * the list directly, and getItemViewType decides each row's kind from its position alone.
 * onCreateViewHolder inflates one layout per kind, and onBindViewHolder fills only content rows
 * with a title. The view holders pass content taps and long presses to the two listener fields,
 * and send footer taps to the "delivery_msg_template_list" route.
 */
package com.milavan.sdk.im.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

public class SmsTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_VIEW_TYPE = 1;
    public static final int CONTENT_VIEW_TYPE = 2;
    public static final int FOOTER_VIEW_TYPE = 3;

    /**
     * Fixed at construction; getItemViewType relies on it matching whether the list starts with a
     * header placeholder.
     */
    public boolean hasHeader;

    /**
     * Holds the header placeholder (if any), then the templates, then the footer placeholder; it
     * is never empty after construction because a footer is always added.
     */
    public List<DelivererMsgTemplate> list = new ArrayList<>();

    public OnContentClickListener contentClickListener;
    public OnContentLongClickListener contentLongClickListener;

    public SmsTemplateAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
        // Adds placeholders before any data arrives, so an unbound adapter already shows the
        // header (if enabled) and the footer.
        makeHeadAndFooter();
    }

    // Placeholder entries occupy the header (optional) and footer positions of the list.
    private void makeHeadAndFooter() {
        if (hasHeader) {
            DelivererMsgTemplate header = new DelivererMsgTemplate();
            header.title = "this is header";
            list.add(0, header);
        }
        DelivererMsgTemplate footer = new DelivererMsgTemplate();
        footer.title = "this is footer";
        list.add(footer);
    }

    /**
     * Replaces all templates; data must be non-null because addAll is called on it. Placeholders
     * are rebuilt after the copy, so with a header and three templates the list becomes header,
     * three rows, footer: five items, with positions 0 and 4 as placeholders.
     */
    public void bind(List<DelivererMsgTemplate> data) {
        this.list.clear();
        this.list.addAll(data);

        makeHeadAndFooter();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by position alone, so the placeholders must sit at the ends. Without a header
        // and with no templates, the single item at position 0 is also the last one and so is a
        // footer.
        if (hasHeader && position == 0) {
            return HEADER_VIEW_TYPE;
        }
        if (position == list.size() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        return CONTENT_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the full list, placeholders included, so no header offset is
        // needed.
        DelivererMsgTemplate model = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case HEADER_VIEW_TYPE:
                bindHeader((HeaderViewHolder) holder, model);
                break;
            case CONTENT_VIEW_TYPE:
                bindContent((ContentViewHolder) holder, model);
                break;
            case FOOTER_VIEW_TYPE:
                bindFooter((FooterViewHolder) holder, model);
                break;
        }
    }

    /**
     * Header and footer rows keep their inflated layout unchanged; the placeholder titles are not
     * shown.
     */
    private void bindFooter(FooterViewHolder holder, DelivererMsgTemplate model) {

    }

    private void bindContent(ContentViewHolder holder, DelivererMsgTemplate model) {
        holder.textView.setText(model.title);
    }

    private void bindHeader(HeaderViewHolder holder, DelivererMsgTemplate model) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_header_item, parent, false);
                return new HeaderViewHolder(header);
            case CONTENT_VIEW_TYPE:
                View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_content_item, parent, false);
                return new ContentViewHolder(content);
            case FOOTER_VIEW_TYPE:
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_footer_item, parent, false);
                return new FooterViewHolder(footer);
        }
        // Reached only for a view type other than the three that getItemViewType returns.
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes the first item that matches by equals and redraws everything; view types are
     * recomputed from positions, so the footer stays last.
     */
    public void remove(DelivererMsgTemplate model) {
        list.remove(model);
        notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the adapter has changes not yet laid out;
                    // reading the list then could reach the wrong item or none.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (contentClickListener != null) {
                        DelivererMsgTemplate model = list.get(position);
                        contentClickListener.onClick(model);
                        // The hit is recorded only when a listener handled the tap.
                        CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-templateClick");
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    if (contentLongClickListener != null) {
                        DelivererMsgTemplate model = list.get(position);
                        contentLongClickListener.onLongClick(v.getContext(), model);
                        // Returning true consumes the long press, so the same gesture does not
                        // also fire the click listener.
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer taps need no position, so the footer works even with no templates.
                    Phoenix.navigation(v.getContext(), "delivery_msg_template_list")
                            .start();
                    CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-manageTemp");
                }
            });
        }

    }

    /**
     * The holders read this field at click time, so a listener set after binding still takes
     * effect.
     */
    public void setContentClickListener(OnContentClickListener onContentClickListener) {
        this.contentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onClick(DelivererMsgTemplate model);
    }

    public void setContentLongClickListener(OnContentLongClickListener onContentLongClickListener) {
        this.contentLongClickListener = onContentLongClickListener;
    }

    public interface OnContentLongClickListener {
        void onLongClick(Context context, DelivererMsgTemplate model);
    }

}
