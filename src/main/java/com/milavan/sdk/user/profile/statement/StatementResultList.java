/*
 * Holds one page of the wallet response, mapped by fastjson annotations: the rows sit nested under
 * list.statement, next to separate settlement and withdrawal cursors that the adapter reads after
 * parsing. getListData flattens the nested rows into an array, and setListData writes an array
 * back, creating the holder if it is missing.
 */
package com.milavan.sdk.user.profile.statement;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.Arrays;
import java.util.List;

public class StatementResultList extends ResultList<AccountStatement> {
    public static final String TAG = "StatementResultList";
    @JSONField(name = "next_start_id_settlement")
    public long nextStartIdOfSettlement;

    @JSONField(name = "list")
    public transient ListEntity list;

    @JSONField(name = "next_start_id_withdraw")
    public long nextStartIdOfWithdraw;

    @Deprecated
    @Override
    public final void setNextIndex(long nextIndex) {
        super.setNextIndex(nextIndex);
    }



    @Deprecated
    @Override
    public final long getNextIndex() {
        // Only the settlement cursor is reported here, and the withdrawal cursor is ignored.
        return nextStartIdOfSettlement;
    }

    @Override
    public AccountStatement[] getListData() {
        AccountStatement[] data = null;
        if (list != null && list.statement != null && list.statement.size() > 0) {
            data = new AccountStatement[list.statement.size()];
            return list.statement.toArray(data);
        }
        // Both a missing list and an empty one give an empty array, never null.
        return new AccountStatement[0];
    }

    @Override
    public void setListData(AccountStatement[] listData) {
        if (list == null) {
            list = new ListEntity();
        }
        // Arrays.asList wraps the given array in a fixed-size list backed by that array.
        list.statement = Arrays.asList(listData);
    }

    public static class ListEntity {
        @JSONField(name = "statement")
        public List<AccountStatement> statement;

    }
}
