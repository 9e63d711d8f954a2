/*
 * Feeds the statement list: one fixed header row above statement rows that are loaded a page at a
 * time from a wallet request. Each response is parsed into an Account, which is kept in `account`
 * for the header, and its statement list supplies the rows. Two cursors from the response, one for
 * settlements and one for withdrawals, are stored and sent back as start indexes on the next
 * request. The header holder is given a BindAlipayPresenter and the activity from setActivity, so
 * setActivity has to be called before the list is first laid out.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import lib.json.parser.JsonParser2;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.TreeMap;

import org.json.JSONObject;

public class StatementAdapter extends ListRecyclerViewAdapter<AccountStatement> {

    /**
     * Holds the latest parsed response and is overwritten on every page, so the header shows data
     * from the most recent load.
     */
    public Account account;

    public Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getHeaderViewCount() {
        // Exactly one header row always sits above the statement rows.
        return 1;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        StatementHeaderViewHolder holder = new StatementHeaderViewHolder(parent.getContext(), parent, R.layout.cn_statement_header_item);
        holder.setPresenter(new BindAlipayPresenter(holder));
        holder.setActivity(mActivity);
        return holder;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new StatementViewHolder(context, viewGroup, R.layout.cn_statement_item);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // Only the header holder receives the account; a null account leaves the header as it was.
        if (holder instanceof StatementHeaderViewHolder) {
            ((StatementHeaderViewHolder) holder).setAccount(account);
        }
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The row is fetched before the type check, so the position has to be valid for the list
        // even when the holder is of another type.
        AccountStatement statement = getList().get(position);
        if (holder instanceof StatementViewHolder) {
            ((StatementViewHolder) holder).setStatement(statement);
        }

    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.nbbalance.top.mywallet";
            }

            // Holds the most recently parsed page for this loader instance.
            public StatementResultList resultList;

            @Override
            public TreeMap<String, String> getRequestParams(long currentPage) {
                TreeMap<String, String> params = new TreeMap<>();
                // The page size is fixed at 10; paging runs on the two cursors, not on a page
                // number.
                params.put("limit", "10");
                // Non-positive cursors are sent as "0": a cursor of -1 or 0 sends "0", and a
                // cursor of 42 sends "42".
                params.put("start_index_settlement", nextStartIdOfSettlement <= 0 ? "0" : String.valueOf(nextStartIdOfSettlement));
                params.put("start_index_withdraw", nextStartIdOfWithdraw <= 0 ? "0" : String.valueOf(nextStartIdOfWithdraw));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                // The whole response is parsed as an Account; its statement list is the page that
                // is returned, and the Account itself feeds the header.
                account = JsonParser2.parseObject(jsonObject.toString(), Account.class);
                resultList = account.getStatementList();
                // The cursors saved here are the values the next getRequestParams call sends.
                nextStartIdOfSettlement = resultList.nextStartIdOfSettlement;
                nextStartIdOfWithdraw = resultList.nextStartIdOfWithdraw;
                return resultList;
            }
        };
    }

    /**
     * Shared between the loader, which reads and writes them, and reset, which zeroes them.
     */
    public long nextStartIdOfSettlement;
    public long nextStartIdOfWithdraw;

    @Override
    public void reset(boolean setVisibleOnFirstPage) {
        // The cursors are zeroed before the base reset, so the next request starts both streams at
        // index 0.
        nextStartIdOfSettlement = 0L;
        nextStartIdOfWithdraw = 0L;
        super.reset(setVisibleOnFirstPage);
    }
}
