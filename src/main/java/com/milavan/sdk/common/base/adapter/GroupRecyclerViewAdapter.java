/*
 * Shows a list fetched over the network, with optional header rows before the items and footer
 * rows after them. getData builds a request from the subclass URL and parameters and queues it on
 * the CourierSDK request queue, tagged with this adapter. On success the JSON is parsed into a
 * ResultList, the items replace list, and the view is refreshed. Both success and failure clear
 * request and stop the refresh spinner. The request field also serves as the in-flight guard, so
 * at most one fetch runs per adapter.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.JsonObjectRequest;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class GroupRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter {

    public ArrayList<T> list = new ArrayList<>();

    public JsonObjectRequest request;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * getData calls this and getRequestParams each time it builds a request.
     */
    public abstract String getResponseUrl();

    public abstract TreeMap<String, String> getRequestParams();

    public abstract ResultList<T> parseJSONObject2ResultList(JSONObject response);

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    private boolean isHeaderViewType(int itemType) {
        return hasHeaderViewHolder() && (itemType & HEADER_FOOTER_TYPE_MASK) == HEADER_TYPE;
    }

    private int getViewTypeForHeader(int headerPos) {
        return headerPos | HEADER_TYPE;
    }

    private int getPositionForHeaderViewType(int itemType) {
        return itemType & ~HEADER_FOOTER_TYPE_MASK;
    }

    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > position;
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    /**
     * Example: with 2 headers and 3 items, position 5 gives offset 0, the first footer; position 4
     * gives -1, which is an item.
     */
    private int getOffsetForFootPosition(final int dataPosition) {
        return dataPosition - getHeaderViewCount() - list.size();
    }

    private boolean isPositionInFooterRange(final int dataPosition) {
        final int footerPostion = getOffsetForFootPosition(dataPosition);
        if (footerPostion < 0) {
            return false;
        }
        return getFooterViewCount() > footerPostion;
    }

    private boolean isFooterViewType(final int itemViewType) {
        return hasFooterViewHolder() && (itemViewType & HEADER_FOOTER_TYPE_MASK) == FOOTER_TYPE;
    }

    private int getViewTypeForFooter(final int dataPosition) {
        final int footerPos = getOffsetForFootPosition(dataPosition);
        if (footerPos < 0) {
            throw new RuntimeException("unknown footer view type for position:" + dataPosition);
        }
        return footerPos | FOOTER_TYPE;
    }

    private int getPositionForFooterViewType(final int itemType) {
        return itemType & ~HEADER_FOOTER_TYPE_MASK;
    }

    public int getFooterViewCount() {
        return 0;
    }

    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerPos) {
        return null;
    }

    public void onBindHeaderViewHolder(BaseViewHolder holder, int headerPos) {
    }

    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerPos) {
        return null;
    }

    public void onBindFooterViewHolder(BaseViewHolder holder, int footerPos) {
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        if (isHeaderViewType(viewType)) {
            baseViewHolder = createHeaderViewHolder(parent, getPositionForHeaderViewType(viewType));
            // Marking header and footer holders non-recyclable keeps them out of the recycled
            // pool.
            baseViewHolder.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            baseViewHolder = createFooterViewHolder(parent, getPositionForFooterViewType(viewType));
            baseViewHolder.setIsRecyclable(false);
        } else {
            baseViewHolder = onCreateItemViewHolder(parent.getContext(), parent);
        }
        return baseViewHolder;
    }

    private BaseViewHolder createHeaderViewHolder(ViewGroup parent, int headerPos) {
        final BaseViewHolder viewHolder = onCreateHeaderViewHolder(parent, headerPos);
        if(viewHolder == null) {
            throw new RuntimeException("postion = " + headerPos + ":HeaderViewHolder can't be null");
        }
        return viewHolder;
    }

    private BaseViewHolder createFooterViewHolder(ViewGroup parent, int footerPos) {
        final BaseViewHolder viewHolder = onCreateFooterViewHolder(parent, footerPos);
        if(viewHolder == null) {
            throw new RuntimeException("postion = " + footerPos + ":FooterViewHolder can't be null");
        }
        return viewHolder;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // A header receives the raw position, a footer receives its offset past the items, and an
        // item receives its index into list.
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isPositionInFooterRange(position)) {
            onBindFooterViewHolder(holder, getOffsetForFootPosition(position));
        } else {
            final int itemType = getItemViewType(position);
            // getItemViewType returns only header, footer or ITEM_ID codes, and header and footer
            // positions were already handled above, so ITEM_ID is the only case that can reach
            // this switch.
            switch (itemType) {
                case ITEM_ID:
                    onBindItemViewHolder(holder, position - getHeaderViewCount());
                    break;
            }
        }
    }

    public abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public final int getItemCount() {
        // Example: 2 headers, 3 items and 1 footer give 6 rows. Positions 0–1 are headers, 2–4 map
        // to list indexes 0–2, and 5 is footer 0.
        int itemCount = 0;
        if (hasHeaderViewHolder()) {
            itemCount += getHeaderViewCount();
        }
        if (hasFooterViewHolder()) {
            itemCount += getFooterViewCount();
        }
        itemCount += list.size();
        return itemCount;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            return getViewTypeForHeader(position);
        } else if (hasFooterViewHolder() && isPositionInFooterRange(position)) {
            return getViewTypeForFooter(position);
        } else {
            if (hasHeaderViewHolder()) {
                position -= getHeaderViewCount();
            }
            if (position < list.size()) {
                return ITEM_ID;
            } else {
                // Any position past the items that is not a footer is rejected instead of being
                // given a type.
                throw new RuntimeException("unknown item view type for position:" + position);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Cancels every request on the shared queue tagged with this adapter, then clears request so
     * that getData can start a new fetch.
     */
    public void abortIfRequsting() {
        if (request != null) {
            CourierSDK.instance().requestQueue().cancelAll(this);
            request = null;
        }
    }

    public boolean getData() {
        // A fetch is already in flight, so nothing new is queued and false is returned.
        if (request != null) {
            return false;
        }
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseUrl(), getRequestParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // Clearing request first lets a handler call getData again straight away.
                        request = null;
                        ResultList<T> result = parseJSONObject2ResultList(response);
                        setResultList(result);
                        onRequestFinished();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        request = null;
                        onRequestFinished();
                    }
                });
        // The tag is what allows abortIfRequsting to cancel this request by adapter.
        request.setTag(this);
        // With caching off, Volley neither serves nor stores this response in its cache, so every
        // fetch goes to the network.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        return true;
    }

    public void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void updateItem(T t, int position) {
        if (t != null) {
            // position is an index into list, not an adapter position, so callers must subtract
            // the header count themselves.
            list.set(position, t);
            notifyDataSetChanged();
        }
    }

    public void reset() {
        // The abort has to come first, because getData refuses to start while request is set.
        abortIfRequsting();
        getData();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setResultList(ResultList<T> resultList) {
        // A null result keeps the current items but still refreshes the view.
        if (resultList != null) {
            this.list.clear();
            sortList(list, resultList.getListData());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends listData in the order given; a null or empty array adds nothing. Subclasses can
     * override this to change the order.
     */
    public void sortList(ArrayList<T> list, T[] listData) {
        if (listData != null && listData.length > 0) {
            list.addAll(Arrays.asList(listData));
        }
    }

    public List<T> getList() {
        // Returns a read-only view that reflects later changes to list.
        return Collections.unmodifiableList(list);
    }

    public void setData(T[] response) {
        // The given items are shown at once, then reset discards any pending fetch and starts a
        // new one whose result will replace them.
        list.clear();
        sortList(list, response);
        notifyDataSetChanged();
        reset();
    }
}
