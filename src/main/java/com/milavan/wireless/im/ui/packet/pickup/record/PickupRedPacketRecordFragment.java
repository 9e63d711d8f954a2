/*
 * Lists the packets the user received, paging through the activity. It asks for page 0 once the
 * activity exists, and for the next page whenever the list is scrolled to its last row. The
 * activity answers through bindDataSource for the first page and updateDataSource for later ones;
 * both post to the main thread and redraw the whole adapter with the new totals. The loading flag
 * allows one request at a time, and end, taken from the latest page, stops further paging.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The received packets: totals and one row per packet. It asks its activity
 * (OnDataInteractListener) for page 0 when shown and for the next page when scrolled to the end,
 * until a page says it is the last.
 */
public class PickupRedPacketRecordFragment extends Fragment {
    /**
     * Row count asked for on each page; it is only passed along, and the fragment does not check
     * how many rows come back.
     */
    public static final int PAGE_SIZE = 20;

    public interface OnDataInteractListener {
        void onPageRequest(int page, int size);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RedPacketPickupRecordItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView summary;
    private int page;
    private boolean end;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        summary = new TextView(inflater.getContext());
        root.addView(summary);
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row being visible counts as the end. Because request ignores calls
                // while loading, the repeated onScroll callbacks during one scroll ask for page +
                // 1 only once.
                if (total > 0 && first + visible >= total) {
                    request(page + 1);
                }
            }
        });
        root.addView(list);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        request(0);
    }

    private void request(int next) {
        // Page 0 is allowed whenever no request is pending, even after the end. With an activity
        // that does not implement the listener, nothing is ever asked.
        if (loading || (next > 0 && end) || !(getActivity() instanceof OnDataInteractListener)) {
            return;
        }
        loading = true;
        ((OnDataInteractListener) getActivity()).onPageRequest(next, PAGE_SIZE);
    }

    /**
     * Page 0: replaces the rows. May be called from any thread.
     */
    public void bindDataSource(final RedPacketPickupRecord record) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Clearing items and resetting page makes bindDataSource a full reload. page
                // counts answered pages, so page + 1 is always the next page to request.
                items.clear();
                page = 0;
                show(record);
            }
        });
    }

    /**
     * The next page: appends its rows. May be called from any thread.
     */
    public void updateDataSource(final RedPacketPickupRecord record) {
        main.post(new Runnable() {
            @Override
            public void run() {
                page++;
                show(record);
            }
        });
    }

    private void show(RedPacketPickupRecord record) {
        loading = false;
        end = record.end;
        if (record.records != null) {
            items.addAll(record.records);
        }
        // Before the view exists, the rows and flags are still kept; they reach the screen at the
        // next answer that arrives with the view built.
        if (summary == null) {
            return;
        }
        summary.setText("共收到 " + record.receivedCount + " 个红包，合计 " + record.totalAmount);
        adapter.clear();
        for (RedPacketPickupRecordItem item : items) {
            adapter.add(item.title + "  " + item.amount + "  " + item.sendDate + "  " + item.status);
        }
    }
}
