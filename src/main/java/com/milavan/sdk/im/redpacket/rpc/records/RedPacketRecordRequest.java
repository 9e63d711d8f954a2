/*
 * Paged request for red packet pick records that returns a RecordPageVo; the caller chooses the
 * start index and the page size.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 红包领取记录请求
 * */
public class RedPacketRecordRequest extends ApiBaseParam<RecordPageVo> {

    public int start_index;
    public int page_size;
    /**
     * Defaults to true and has no getter or setter, so only a direct write to the field changes
     * it.
     */
    public boolean simplify = true;

    /**
     * Neither value is checked, so zero or negative numbers pass through as given.
     */
    public RedPacketRecordRequest(int start_index, int page_size) {
        this.start_index = start_index;
        this.page_size = page_size;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getStart_index() {
        return start_index;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    @Override
    public String methodName() {
        return "milavan.nbmarketcenter.redpacket.receive.page";
    }
}
