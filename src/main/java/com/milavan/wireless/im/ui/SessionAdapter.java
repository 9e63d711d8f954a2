/*
 * Draws each conversation as a title line with the unread count at its right end, and the last
 * message below it. bind copies the caller's list, so later changes to that list do not reach the
 * rows until the next bind.
 */
package com.milavan.wireless.im.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.message.creator.TextMessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the conversation list: title, the last message and the unread count; a tap goes to the
 * item click listener.
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    public interface OnItemClick {
        void onClick(Conversation conversation);
    }

    /**
     * Called by SessionFragment between querying the conversations and binding them, on the same
     * list object.
     */
    public interface OnSortListener {
        /**
         * May reorder the list, which is shown as it is left.
         */
        void afterSort(List<Conversation> list);
    }

    private final List<Conversation> list = new ArrayList<>();
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void bind(List<Conversation> conversations) {
        list.clear();
        list.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        return new SessionViewHolder(row);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        final Conversation conversation = list.get(position);
        // Falls back to the conversation id while no title has been set.
        holder.title.setText(conversation.getTitle() == null ? conversation.getConversationId() : conversation.getTitle());
        String last = "";
        if (conversation.getLastMessage() != null) {
            TextMessageContent text = conversation.getLastMessage().getMessageContent(TextMessageContent.class);
            // A last message without text content shows its type in brackets.
            last = text != null && text.getText() != null ? text.getText() : "[" + conversation.getLastMessage().getMsgType() + "]";
        }
        holder.content.setText(last);
        // Example: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
        holder.unread.setText(conversation.getUnreadCount() > 99 ? "99+" : String.valueOf(conversation.getUnreadCount()));
        holder.unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after binding still takes
                // effect.
                if (onItemClick != null) {
                    onItemClick.onClick(conversation);
                }
            }
        });
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView content;
        public final TextView unread;

        public SessionViewHolder(LinearLayout row) {
            super(row);
            LinearLayout top = new LinearLayout(row.getContext());
            title = new TextView(row.getContext());
            unread = new TextView(row.getContext());
            // A zero width with weight 1 lets the title take the free space, pushing the unread
            // badge to the right.
            top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            top.addView(unread);
            content = new TextView(row.getContext());
            content.setSingleLine(true);
            row.addView(top);
            row.addView(content);
        }
    }
}
