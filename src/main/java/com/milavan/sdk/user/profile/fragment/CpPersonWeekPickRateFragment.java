/*
 * Shows the weekly pick-rate list. onCreateView inflates the layout, gives a vertical RecyclerView
 * a new CpPersonWeekPickRateAdapter, and hands the adapter the SwipeRefreshLayout. A
 * pull-to-refresh calls onRefresh, which resets the adapter and then switches off the layout's own
 * spinner.
 */
package com.milavan.sdk.user.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.adapter.CpPersonWeekPickRateAdapter;

public class CpPersonWeekPickRateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    public CpPersonWeekPickRateAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.cn_person_week_pick_rate_fragment_layout, container, false);

        swipeRefreshLayout = contentView.findViewById(R.id.cn_person_week_pick_rate_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = contentView.findViewById(R.id.cn_person_week_pick_rate_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CpPersonWeekPickRateAdapter();
        // The adapter gets the refresh layout so it can drive the refresh indicator itself.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(mAdapter);

        return contentView;
    }

    @Override
    public void onRefresh() {
        // reset(true) asks the adapter to show refresh loading. The spinner started by the pull
        // gesture is turned off straight after.
        mAdapter.reset(true);
        swipeRefreshLayout.setRefreshing(false);
    }
}
