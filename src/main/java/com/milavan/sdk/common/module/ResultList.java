package com.milavan.sdk.common.module;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: its items, whether it is the last page, and the index of the next one.
 */
public class ResultList<T> {
    public List<T> listData = new ArrayList<>();
    public boolean end;
    public long nextIndex;

    public ResultList() {
    }

    public ResultList(List<T> listData, boolean end, long nextIndex) {
        this.listData = listData;
        this.end = end;
        this.nextIndex = nextIndex;
    }

    public List<T> getListData() {
        return listData;
    }

    public boolean isEnd() {
        return end;
    }

    public long getNextIndex() {
        return nextIndex;
    }
}
