/*
 * Lists the engine's conversations through a SessionAdapter. Each refresh queries up to 100
 * conversations, lets the sort listener reorder them in place and binds them. A change to any
 * session's messages posts another refresh while the fragment is resumed.
 */
package com.milavan.wireless.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * The conversation list: the engine's conversations, the latest first, then ordered by the sort
 * listener; refreshed on resume and whenever messages change.
 */
public class SessionFragment extends Fragment {
    /**
     * Only the first 100 conversations are queried; any beyond that are not listed.
     */
    public static final int PAGE_SIZE = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SessionAdapter adapter = new SessionAdapter();
    private SessionAdapter.OnSortListener sortListener;

    /**
     * Refreshes for every session's change, since the whole list may reorder.
     */
    private final Action<Long> messageListener = new Action<Long>() {
        @Override
        public void done(Long sessionId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    public void setOnItemClick(SessionAdapter.OnItemClick onItemClick) {
        adapter.setOnItemClick(onItemClick);
    }

    public void setSortListener(SessionAdapter.OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getMessageService().addMessageListener(messageListener);
        }
        // Runs even when the engine is not ready; refresh then returns without touching the list.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        IMServiceEngine.getInstance().getMessageService().removeMessageListener(messageListener);
    }

    public void refresh() {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        List<Conversation> list = IMServiceEngine.getInstance().getConversationService().createLoader()
                .querySession(0, PAGE_SIZE);
        // The listener may reorder the queried list in place before bind copies it.
        if (sortListener != null) {
            sortListener.afterSort(list);
        }
        adapter.bind(list);
    }
}
