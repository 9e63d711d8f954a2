/*
 * Hosts a PickupRedPacketRecordFragment that lists red packet records page by page and calls
 * onPageRequest for each page it needs. Each request builds a chain that runs
 * RedPacketRecordRequest, turns the wrapped RecordPageVo into a RedPacketPickupRecord through
 * parseModel, and sends failures to the default API error listener. The result goes to the
 * fragment, which either replaces its data or appends to it. Only the most recently started flow
 * is kept, and onDestroy cancels it.
 */
package com.milavan.sdk.im.redpacket;

import android.os.Bundle;
import android.view.View;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.im.redpacket.rpc.records.RecordPageVo;
import com.milavan.sdk.im.redpacket.rpc.records.RedPacketRecordRequest;
import com.milavan.sdk.im.redpacket.rpc.records.RedPacketRecordVo;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.pickup.record.PickupRedPacketRecordFragment;
import com.milavan.wireless.im.ui.packet.pickup.record.RedPacketPickupRecord;
import com.milavan.wireless.im.ui.packet.pickup.record.RedPacketPickupRecordItem;

import flow.core.Chain2;
import flow.core.WorkContext;
import flow.func.TransformFunction;
import flow.func.EndConsumer;

import java.util.ArrayList;

public class PickupRedPacketRecordActivity extends ToolbarActivity implements PickupRedPacketRecordFragment.OnDataInteractListener {
    public static final String TAG = "IM_RED_PACKET_PICK_UP_RECORD";

    public PickupRedPacketRecordFragment fragment;
    /**
     * Holds only the last flow started; a new page request overwrites it, so onDestroy cancels
     * that one and not earlier ones.
     */
    public WorkContext flow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.im_red_packet_arrow);
        }
        // The fragment is created here before it can ask for pages, and onPageRequest relies on
        // this field being set.
        fragment = new PickupRedPacketRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentId, fragment, TAG).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flow != null) {
            flow.cancel();
        }
    }

    @Override
    public void onPageRequest(final int page, int size) {
        // page and size go straight to the request; the mapBackground step unwraps the data field
        // and converts it with parseModel.
        Chain2 chain = Chain2.startEmpty().then(new RedPacketRecordRequest(page, size).startAction()).mapBackground(new TransformFunction<TopDataWrap<RecordPageVo>, RedPacketPickupRecord>() {
            @Override
            public RedPacketPickupRecord call(TopDataWrap<RecordPageVo> topDataWrap) {
                return parseModel(topDataWrap.data);
            }
        });
        // The error listener is attached before consume, so failed requests are handled by
        // ApiHandler's default listener.
        chain.filter(ApiHandler.defaultErrorListener());

        // execute returns the running flow, which is stored for cancellation. For example, page 0
        // calls bindDataSource and page 3 calls updateDataSource.
        flow = chain.consume(new EndConsumer<RedPacketPickupRecord>() {
            @Override
            public void end(RedPacketPickupRecord record) {
                // the first page replaces the list, later pages are appended
                if (page == 0) {
                    fragment.bindDataSource(record);
                } else {
                    fragment.updateDataSource(record);
                }

            }
        }).execute();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.im_records_red_packet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, not only once in onCreate.
        setTitle("感谢红包记录");
    }

    /**
     * Copies the page-level fields (end flag, total amount, avatar, received count), then maps
     * each RedPacketRecordVo to an item carrying amount, cluster id, date text, status and title.
     * A page holding 3 records yields a record with 3 items, in the order Queryable returns them.
     */
    private RedPacketPickupRecord parseModel(RecordPageVo vo) {
        RedPacketPickupRecord record = new RedPacketPickupRecord();
        record.end = vo.isEnd();
        record.totalAmount = vo.getTotal_amount();
        record.avatarUrl = vo.getAvatar_url();
        record.receivedCount = vo.getReceived_count();
        Queryable queryable = Queryable.each(vo.getRecords(), new Func<RedPacketRecordVo, RedPacketPickupRecordItem>() {
            @Override
            public RedPacketPickupRecordItem map(RedPacketRecordVo recordVo) {
                RedPacketPickupRecordItem item = new RedPacketPickupRecordItem();
                item.amount = recordVo.getAmount();
                item.clusterId = recordVo.getCluster_id();
                item.sendDate = recordVo.getDate_desc();
                item.status = recordVo.getStatus();
                item.title = recordVo.getTitle();
                return item;
            }
        });
        // ArrayList's collection constructor copies the mapped items into a new list held by
        // record.
        record.records = new ArrayList<>(queryable);
        return record;
    }

}
