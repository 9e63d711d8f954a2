/*
 * Backs a paged RecyclerView list whose rows run, in order: optional headers, the elements of
 * list, optional footers, then at most one trailing row that shows loading, an error or the empty
 * state. Row count and view types are worked out on every call from list, isEnd, isError and the
 * header/footer counts. Header and footer view types carry their index in the low bits under a
 * flag bit, so onCreateViewHolder can decode them. Binding the loading row calls loadNext, which
 * asks the NetworkLoader for the page at nextIndex. Its callbacks feed setResultList or setError,
 * then onRequestFinished.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.LoadingErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for RecyclerView, allows adding headers, footers and dividers
 */
public abstract class ListRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter implements NetworkDataSource {

    /**
     * -1 means unset, and onBindViewHolder then leaves the empty view's image untouched.
     */
    public int emptyImageResId = -1;

    /**
     * -1 means no button; setEmptyButton sets it together with emptyButtonClickListener.
     */
    public int emptyButtonResId = -1;


    /**
     * getNetworkLoader() runs while this base class's fields are initialized, which is before any
     * subclass field initializer or constructor body.
     */
    public NetworkLoader mLoadListPresenter = getNetworkLoader();

    /**
     * Paging cursor handed to the loader; 0 marks a first-page request, whose result replaces list
     * in setResultList instead of being appended.
     */
    public long nextIndex = 0L;
    /**
     * Rows in display order; may hold IGroupItem, DividerItem or DividerWithDescItem elements,
     * which get their own view types.
     */
    public ArrayList<T> list = new ArrayList<>();
    public boolean isError;
    /**
     * While false, or while isError is set, one extra loading/error row follows the items and
     * footers.
     */
    public boolean isEnd;
    public String errorMsg;
    public String emptyMsg;
    public View.OnClickListener emptyButtonClickListener;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The position here is the footer's offset after the items, decoded from its view type, not an
     * adapter position; a null holder from the hook throws.
     */
    private BaseViewHolder createFooterViewHolder(ViewGroup parent, final int position) {

        BaseViewHolder viewHolder = onCreateFooterViewHolder(parent, position);
        if (viewHolder == null) {
            throw new RuntimeException("postion = " + position + ":FooterViewHolder can't be null");
        }
        return viewHolder;
    }

    /**
     * Header position equals its adapter position because headers start at 0; a null holder from
     * onCreateHeaderViewHolder throws.
     */
    private BaseViewHolder createHeaderViewHolder(ViewGroup parent, final int position) {

        BaseViewHolder viewHolder = onCreateHeaderViewHolder(parent, position);
        if (viewHolder == null) {
            throw new RuntimeException("postion = " + position + ":HeaderViewHolder can't be null");
        }
        return viewHolder;

    }

    public void clearItems() {
        list.clear();
    }


    /**
     * Indexes list directly, ignoring headers, and returns null past the end; a negative position
     * still reaches list.get and throws.
     */
    public T findItemByPosition(int position) {
        if (list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Footers sit right after the items, so with 1 header and 2 items position 3 gives offset 0; a
     * negative result means a header or item position.
     */
    private int getOffsetForFootPosition(int position) {
        return position - getHeaderViewCount() - list.size();
    }

    private int getViewTypeForFooter(int position) {
        int viewType = getOffsetForFootPosition(position);
        if (viewType < 0) {
            throw new RuntimeException("unknown footer view type for position:" + position);
        }
        // Flag bit 0x01000000 marks footers and 0x10000000 marks headers; every fixed type used
        // here (0 up to 1048576) lies below both bits, so they never collide.
        viewType = 0x01000000 | viewType;
        return viewType;
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    @Override
    public final int getItemCount() {
        // Example: 1 header, 2 items, 1 footer, not at end gives 1+1+2+1 = 5. In the empty state
        // (at end, no items, no footers) only the headers plus one empty row are counted.
        int count = 0;
        if (hasHeaderViewHolder()) {
            count += getHeaderViewCount();
        }
        if (hasFooterViewHolder()) {
            count += getFooterViewCount();
        }
        if (isEmpty()) {
            //显示空页面：1（EmptyViewHolder）
            return count + 1;
        }
        // The single trailing row is the error row when isError is set, otherwise the loading row
        // while more pages remain.
        if (isError() || !isEnd()) {
            //显示loading或error：1(LoadingViewHolder)
            count += 1;
        }
        //显示列表数据
        return count + list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Checks follow row order: header range, footer range, the item itself, then the trailing
        // row. With 1 header, 2 items, 1 footer and not at end, position 3 has footer offset 0 and
        // yields 0x01000000. Position 4 has offset 1, fails the footer test, becomes index 3 after
        // the header shift, lies past the items and yields 0 for the loading row.
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            return getViewTypeForHeader(position);
        }
        if (hasFooterViewHolder() && isPositionInFooterRange(position)) {
            return getViewTypeForFooter(position);
        }
        if (hasHeaderViewHolder()) {
            position -= getHeaderViewCount();
        }
        // The type comes from the element's runtime class; anything that is not one of the three
        // marker types is a plain item (16).
        if (position < list.size()) {
            T data = list.get(position);
            if (data instanceof IGroupItem) {
                return 65536;
            } else if (data instanceof DividerItem) {
                return 17;
            } else if (data instanceof DividerWithDescItem) {
                return 273;
            } else {
                return 16;
            }
        }
        if (isEmpty()) {
            return 4096;
        }
        if (isError()) {
            return 1048576;
        }

        // At end with no error and no empty state there is no trailing row, so reaching this line
        // means the position exceeds getItemCount().
        if (isEnd()) {
            throw new RuntimeException("unknown item view type for position:" + position);
        }
        return 0;
    }

    private int getPositionForFooterViewType(int viewType) {
        // 0xEEFFFFFF clears only the two flag bits, which recovers the offset: 0x01000002 becomes
        // 2.
        return viewType & 0xEEFFFFFF;
    }

    private int getPositionForHeaderViewType(int viewType) {
        // Uses the same mask as footers, so 0x10000003 decodes to header position 3.
        return viewType & 0xEEFFFFFF;
    }

    private int getViewTypeForHeader(int position) {
        return 0x10000000 | position;
    }

    /**
     * Zero by default; overriding this or getHeaderViewCount turns on the header and footer paths
     * and their create and bind hooks.
     */
    public int getFooterViewCount() {
        return 0;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    public List<T> getList() {
        // Read-only view over list, so later changes to list show through it.
        return Collections.unmodifiableList(list);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are adapter positions, so a row's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    public long getNextIndex() {
        return nextIndex;
    }

    public NetworkLoader getmLoadListPresenter() {
        return mLoadListPresenter;
    }

    public void insertItem(T item) {
        // Appends after the last item; the two-argument insertItem then picks the notification.
        insertItem(item, list == null ? 0 : list.size());
    }

    public void insertItemWithRefreshAllItem(T item, int position) {

        if (item != null) {
            // Position is a list index without headers; list.add throws outside 0..size, and a
            // null item is ignored.
            list.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void insertItems(List<T> list, int position) {
        // The parameter shadows the field, hence this.list; position is a list index without
        // headers.
        this.list.addAll(position, list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Footers suppress the empty state: with any footer, a finished empty list shows only
        // headers and footers.
        return isEnd && list.size() == 0 && getFooterViewCount() == 0;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isError() {
        return isError;
    }

    private boolean isFooterViewType(int viewType) {
        // Tests both flag bits at once, so a header type never matches as a footer and plain types
        // match neither.
        return hasFooterViewHolder() && ((viewType & 0x11000000) == 0x01000000);
    }

    public boolean isLoading() {
        return mLoadListPresenter.isLoading();
    }

    public boolean isRequestFinished() {
        return mLoadListPresenter.isRequestFinished();
    }

    private boolean isHeaderViewType(int viewType) {
        return hasHeaderViewHolder() && ((viewType & 0x11000000) == 0x10000000);
    }

    private boolean isPositionInFooterRange(int position) {
        // Offsets below 0 are headers or items; offsets at or past the footer count belong to the
        // trailing row.
        int offSet = getOffsetForFootPosition(position);
        if (offSet < 0) {
            return false;

        }
        return getFooterViewCount() > offSet;

    }

    private boolean isPositionInHeaderRange(int position) {

        // Headers occupy positions 0 to getHeaderViewCount() - 1.
        return getHeaderViewCount() > position;
    }

    public boolean loadNext() {

        // The return value comes from the loader; VolleyLoader returns false, after calling
        // onRequestFinished at once, when a request is already pending or there is no method name.
        return mLoadListPresenter.loadNext(nextIndex, new NetworkLoader.RequestCallback() {
            @Override
            public void onRequestFinished() {
                ListRecyclerViewAdapter.this.onRequestFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                // The loading row turns into the error row; its retry button later clears isError
                // through retry.
                ListRecyclerViewAdapter.this.setError(msg.getMsg());
                ListRecyclerViewAdapter.this.onRequestFinished();
            }

            @Override
            public void onResponseSuccess(ResultList data) {
                // The page and its isEnd and nextIndex are applied before the spinner stops and
                // the loader is marked finished.
                ListRecyclerViewAdapter.this.setResultList(data);
                ListRecyclerViewAdapter.this.onRequestFinished();
            }
        });
    }

    /**
     * Runs after every request outcome, and also when the loader declines to start one.
     */
    public void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        mLoadListPresenter.setRequestFinish();
    }

    public void removeItem(T item) {
        removeItem(item, true);
    }

    public void removeItem(T item, boolean refresh) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            // Compares with equals and removes only the first match; an item that is not found
            // changes nothing.
            if (list.get(i).equals(item)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            list.remove(index);
            if (refresh) {
                // Removing the last item may swap it for the empty row without changing the row
                // count, so a full refresh is used there.
                if (isEmpty()) {
                    notifyDataSetChanged();
                } else {
                    // The removed row's adapter position is its list index shifted by the header
                    // count.
                    notifyItemRemoved(index + getHeaderViewCount());
                }
            }
        }
    }

    public void reset(boolean clearList) {
        // Cancels any in-flight page request first, so a response to the old request is not
        // delivered onto the reset state.
        mLoadListPresenter.abortIfRequesting();

        errorMsg = null;
        // A cursor of 0 makes the next setResultList clear list before it appends.
        nextIndex = 0L;
        isError = false;
        // With clearList the rows drop to headers plus a loading row, and binding that row calls
        // loadNext. Without it, the old items stay visible under the refresh spinner until the
        // first page replaces them.
        if (clearList) {
            list.clear();
            isEnd = false;
            notifyDataSetChanged();
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }

            loadNext();
        }
    }

    public void retry() {
        // With isError cleared and more pages left, the error row becomes a loading row again, and
        // binding it calls loadNext.
        isError = false;
        notifyDataSetChanged();
    }

    public void setEmptyButton(int resId, View.OnClickListener clickListener) {
        emptyButtonResId = resId;
        emptyButtonClickListener = clickListener;
    }

    public void setEmptyImageRes(int imageResId) {
        emptyImageResId = imageResId;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setError(String msg) {
        // The trailing row switches to the error type; if isEnd was already true, this also adds
        // that row.
        isError = true;
        errorMsg = msg;
        notifyDataSetChanged();
    }

    public void setResultList(ResultList<T> data) {
        // A zero cursor marks the first page, so it replaces the current items; later pages
        // append.
        if (nextIndex == 0L) {
            list.clear();
        }
        // A null page leaves isEnd and nextIndex as they were.
        if (data != null) {
            sortList(list, data.getListData());
            isEnd = data.isEnd();
            nextIndex = data.getNextIndex();

        }

        notifyDataSetChanged();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setTabResultList(ResultList<T> data) {
        // Replaces the items outright and leaves isEnd, nextIndex and the error state untouched.
        list.clear();
        if (data != null) {
            sortList(list, data.getListData());
        }
        notifyDataSetChanged();
    }

    public void sortList(ArrayList<T> list, T[] array) {
        // Appends the array's elements in their given order without sorting; a null or empty array
        // adds nothing.
        if (array != null && array.length > 0) {
            list.addAll(Arrays.asList(array));
        }
    }

    public void insertItem(T item, int position) {
        if (item != null) {
            list.add(position, item);
            // Appending uses a full refresh because, when the list was empty at end, the empty row
            // becomes the first item with no change in row count. A single insert notice would
            // miscount that.
            if (position == list.size() - 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(position + getHeaderViewCount());
            }
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Header and footer checks come first; a footer receives its offset after the items, not
        // the adapter position.
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(baseViewHolder, position);
            return;
        }
        if (isPositionInFooterRange(position)) {
            onBindFooterViewHolder(baseViewHolder, getOffsetForFootPosition(position));
            return;
        }

        // Rebinding the loading row repeats loadNext; VolleyLoader ignores the call while its
        // request is pending.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // loading row: request the next page
                loadNext();
                break;
            case 1048576:
                ((BaseRecyclerViewAdapter.ErrorViewHolder) baseViewHolder).setRetry(errorMsg, new LoadingErrorView.LoadRetry() {
                    @Override
                    public void loadRetry(View v) {
                        retry();
                    }
                });
                break;
            case 4096:
                BaseRecyclerViewAdapter.EmptyViewHolder emptyViewHolder = (BaseRecyclerViewAdapter.EmptyViewHolder) baseViewHolder;
                emptyViewHolder.setEmptyText(emptyMsg);
                // The -1 sentinels skip the image and the button, leaving those parts of the empty
                // view untouched.
                if (emptyImageResId != -1) {
                    emptyViewHolder.setEmptyImageRes(emptyImageResId);
                }
                if (emptyButtonResId != -1) {
                    emptyViewHolder.setEmptyButton(emptyButtonResId, emptyButtonClickListener);
                }
                break;
            // Plain dividers carry no data to bind.
            case 17:
                break;
            case 273:
                onBindDividerDescViewHolder(baseViewHolder);
                break;
            case 65536:
                // The group and item hooks get the list index, with the header count subtracted.
                onBindGroupViewHolder(baseViewHolder, position - getHeaderViewCount());
                break;
            case 16:
                onBindItemViewHolder(baseViewHolder, position - getHeaderViewCount());
                break;
            default:
                break;

        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        if (isHeaderViewType(viewType)) {
            baseViewHolder = createHeaderViewHolder(parent, getPositionForHeaderViewType(viewType));
            baseViewHolder.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            baseViewHolder = createFooterViewHolder(parent, getPositionForFooterViewType(viewType));
            baseViewHolder.setIsRecyclable(false);
        } else {
            switch (viewType) {
                case 1048576:
                    baseViewHolder = new BaseRecyclerViewAdapter.ErrorViewHolder(parent.getContext(), parent);
                    break;
                case 0:
                    baseViewHolder = new BaseRecyclerViewAdapter.LoadingViewHolder(parent.getContext(), parent);
                    break;

                case 4096:
                    baseViewHolder = new BaseRecyclerViewAdapter.EmptyViewHolder(parent.getContext(), parent);
                    break;

                case 17:
                    baseViewHolder = onCreateDividerViewHolder(parent.getContext(), parent);
                    break;

                case 273:
                    baseViewHolder = onCreateDividerDescViewHolder(parent.getContext(), parent);
                    break;

                case 65536:
                    baseViewHolder = onCreateGroupItemViewHolder(parent.getContext(), parent);
                    break;

                default:
                    baseViewHolder = onCreateItemViewHolder(parent.getContext(), parent);
                    break;
            }

        }
        return baseViewHolder;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    public void onBindDividerDescViewHolder(BaseViewHolder baseViewHolder) {

    }

    public void onBindGroupViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    public void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    public abstract void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position);

    /**
     * The base divider, group, header and footer factories return null. Only the header and footer
     * results are checked, and they throw in createHeader/FooterViewHolder; divider and group
     * results are returned unchecked.
     */
    public BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    public BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, final int position) {
        return null;
    }

    public BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        return null;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);


}
