package com.milavan.sdk.common.module;

/**
 * One page of a list: its items, whether it is the last page, and the index of the next one.
 */
public class ResultList<T> {
    public T[] listData;
    public boolean end;
    public long nextIndex;

    public ResultList() {
    }

    public ResultList(T[] listData, boolean end, long nextIndex) {
        this.listData = listData;
        this.end = end;
        this.nextIndex = nextIndex;
    }

    public T[] getListData() {
        return listData;
    }

    public void setListData(T[] listData) {
        this.listData = listData;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(long nextIndex) {
        this.nextIndex = nextIndex;
    }
}
