/*
 * Feeds a paged list of weekly pick rates and moves the current week's entry out of the rows into
 * a single header. The loader from getNetworkLoader requests pages of ten and parses each response
 * into a ResultList. While parsing, it stores the current-week record in mThisWeekPickRate, which
 * getHeaderViewCount and onBindHeaderViewHolder then read. reset clears that record before the
 * base class reloads, so after a refresh there is no header until a page holding the current week
 * arrives.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import lib.json.parser.JsonParser2;
import com.alibaba.fastjson.TypeReference;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PickRate;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateHeaderViewHolder;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateViewHolder;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CpPersonWeekPickRateAdapter extends ListRecyclerViewAdapter<PickRate> {

    /**
     * Set only by the response parser, when a page holds an entry marked as the current week. The
     * header row exists only while this is non-null.
     */
    public PickRate mThisWeekPickRate;

    @Override
    public int getHeaderViewCount() {
        return mThisWeekPickRate == null ? 0 : 1;
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        ((PersonWeekPickRateHeaderViewHolder) holder).setPickRate(mThisWeekPickRate);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        PickRate pickRate = getList().get(position);
        ((PersonWeekPickRateViewHolder) holder).setPickRate(pickRate);
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new PersonWeekPickRateHeaderViewHolder(parent.getContext(), parent,
                R.layout.cn_person_week_pick_rate_fragment_header_item);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new PersonWeekPickRateViewHolder(context, parent,
                R.layout.cn_person_week_pick_rate_fragment_item);
    }

    @Override
    public void reset(boolean showRefreshLoading) {
        // Cleared before the base reset so the header from the previous load does not survive into
        // the reload.
        mThisWeekPickRate = null;
        super.reset(showRefreshLoading);
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public TreeMap<String, String> getRequestParams(long nextIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                // Pages are counted from 1: a next index of 0 or less sends page 1.
                params.put("pageindex", getNextIndex() > 0 ? String.valueOf(getNextIndex()) : "1");
                params.put("pagesize", "10");
                params.put("session_code", CourierSDK.instance().
                        accountService().session().getSession());
                return params;
            }

            @Override
            public ResultList<PickRate> parseJSONObject2ResultList(JSONObject jsonObject) {
                ResultList<PickRate> resultList = null;
                try {
                    // The whole response is parsed first so the ResultList carries the top-level
                    // fields it maps. Its list data is replaced below when a grasp_info array is
                    // present.
                    resultList = JsonParser2.parseObject(jsonObject.toString(),
                            new TypeReference<ResultList<PickRate>>() {
                            });
                    if (jsonObject.has("list")
                            && jsonObject.getJSONObject("list").has("grasp_info")) {
                        List<PickRate> list = JsonParser2.
                                parseArray(jsonObject.getJSONObject("list").getJSONArray("grasp_info").toString(), PickRate.class);
                        int index = -1;
                        // If several entries are marked as the current week, the last one wins,
                        // because the loop keeps overwriting index.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCurrentWeek()) {
                                index = i;
                            }
                        }
                        if (index >= 0) {
                            // The entry is taken out of the rows so the current week shows only as
                            // the header. Example: entries [w1, w2(current), w3] become header w2
                            // and rows [w1, w3].
                            mThisWeekPickRate = list.remove(index);
                        }
                        resultList.setListData(list.toArray(new PickRate[]{}));
                    }
                } catch (Exception e) {
                    // Any parse failure is swallowed here. The method returns null if the first
                    // parse failed, or the ResultList as it stood if a later step failed.
                    e.printStackTrace();
                }
                return resultList;
            }

            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.courier.queryweekgrasprecord";
            }
        };
    }
}
