/*
 * Decides which screen a red packet should open with. execute asks the server to validate the
 * packet for a cluster and sender on a background step, turns a failed or empty answer into a
 * TopException, then branches on the returned status: a packet that can be picked up yields a
 * detail built from the check response, one already picked up triggers a second detail request,
 * and both end in a FlowRedPacketDetail handed to the success listener. Errors reach the error
 * listener, and the WorkContext from execute lets cancel stop the run.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketRequest;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketResponse;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.UseCase;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.core.WorkCallback;
import flow.core.WorkContext;
import flow.func.BranchFunction;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

/**
 * 该组件包括: 检测红包该用什么页面打开
 */
public class CheckRedPacket implements UseCase{
    public static final String TAG = "IM_MESSAGE_RED_PACKET_CHECK";
    /**
     * Status values from the check response, reused as the flow value of the result so callers can
     * tell which screen to open.
     */
    public final static int CAN_PICK_UP = 1 ;
    public final static int HAD_PICK_UP = 0 ;

    public final long senderId;
    public final long clusterId;
    public ErrorListener onErrorListener;
    public EndConsumer<FlowRedPacketDetail> onSuccessListener;
    /**
     * Set by execute; stays null until then, so cancel before execute does nothing.
     */
    public WorkContext flow;
    public L log;

    /**
     * The log is taken from the IMServiceEngine instance when the check is created and is used by
     * hadPickUp for detail failures.
     */
    public CheckRedPacket(long clusterId , long senderId){
        this.senderId = senderId;
        this.clusterId = clusterId;
        log = IMServiceEngine.getInstance().getLog();
    }

    @Override
    public void cancel() {
        if(flow != null) {
            flow.cancel();
        }
    }

    @Override
    public void execute() {

        //requestBuilder
        final CheckRedPacketRequest request = new CheckRedPacketRequest(clusterId,senderId);

        // The listener fields are read while the chain is built, so both setters must be called
        // before execute; setting them later has no effect on this run.
        Chain2<?,FlowRedPacketDetail> chain = Chain2.startEmpty()
                .mapBackground(request.startAction())
                .map(mapToCheckResult())
                .branch(switchFlow())
                .observe(onSuccessListener);

        chain.filter(onErrorListener);
        // Keeping the returned context is what lets cancel stop this run.
        flow = chain.execute();

    }

    public void setOnSuccessListener(EndConsumer<FlowRedPacketDetail> callback) {
        this.onSuccessListener = callback;
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.onErrorListener = errorListener;
    }

    private TransformFunction<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse> mapToCheckResult(){
        return new TransformFunction<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse>() {
            @Override
            public CheckRedPacketResponse call(TopDataWrap<CheckRedPacketResponse> topDataWrap) {
                // A missing payload counts as failure even when is_success is true; the status
                // code, message and request id are copied into the TopError so the error listener
                // sees the server's reason.
                if(topDataWrap.data == null || !topDataWrap.is_success){
                    TopError topError = new TopError();
                    topError.sub_code = topDataWrap.status_code;
                    topError.sub_msg = topDataWrap.status_message;
                    topError.request_id = topDataWrap.request_id;
                    Chain2.throwError(new TopException("milavan.nbmarketcenter.redpacket.receivable.validate" , topError));
                }
                return topDataWrap.data;
            }
        };
    }

    /**
     * Status 1 builds the result locally. Status 0 makes a second request for the receive detail.
     * Any other status gives a result without a model instead of an error.
     */
    private BranchFunction<CheckRedPacketResponse,FlowRedPacketDetail> switchFlow(){
        return new BranchFunction<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public Chain2<?, FlowRedPacketDetail> onCase(CheckRedPacketResponse source, Chain2<Void, CheckRedPacketResponse> chain) {
                switch (source.getStatus()){
                    case CAN_PICK_UP :
                        return canPickUp(chain);
                    case HAD_PICK_UP :
                        return hadPickUp(chain);
                    default:
                        return defaultEmpty(chain);
                }
            }
        };
    }

    /**
     * Builds the result locally from the check response without another request: memo, nick as
     * sender name, and sender photo fill the model, and flow is set to CAN_PICK_UP.
     */
    private Chain2<?,FlowRedPacketDetail> canPickUp(Chain2<Void,CheckRedPacketResponse> chain){
        return chain.map(new TransformFunction<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(CheckRedPacketResponse res) {
                FlowRedPacketDetail result = new FlowRedPacketDetail();

                RedPacketReceiveDetailVo detail = new RedPacketReceiveDetailVo();
                detail.setMemo(res.getMemo());
                detail.setSender_name(res.getNick());
                detail.setSender_photo(res.getSender_photo());
                result.setModel(detail);
                result.setFlow(CAN_PICK_UP);
                return result;
            }
        });
    }

    /**
     * Starts a second request for the receive detail with the same cluster and sender; ok data
     * becomes the model with flow HAD_PICK_UP, and a failed answer is raised as a TopException
     * carrying its status code, message and request id.
     */
    private Chain2<?,FlowRedPacketDetail> hadPickUp(Chain2<Void,CheckRedPacketResponse> chain){

        Chain2<?, FlowRedPacketDetail> hadPickChain = chain.andStart(new RedPacketDetailRequest(clusterId, senderId)
                .startAction()).map(new TransformFunction<TopDataWrap<RedPacketReceiveDetailVo>, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(TopDataWrap<RedPacketReceiveDetailVo> topDataWrap) {
                if (topDataWrap.isDataOk()) {
                    FlowRedPacketDetail flowRedPacketDetail = new FlowRedPacketDetail();
                    flowRedPacketDetail.setFlow(HAD_PICK_UP);
                    flowRedPacketDetail.setModel(topDataWrap.data);
                    return flowRedPacketDetail;
                } else {
                    TopError error = new TopError();
                    error.sub_code = topDataWrap.status_code;
                    error.sub_msg = topDataWrap.status_message;
                    error.request_id = topDataWrap.request_id;

                    Chain2.throwError(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", error));
                }
                return null;
            }
        });

        // Failures of this inner chain are logged under TAG and then raised again with
        // Chain2.throwError rather than swallowed.
        hadPickChain.setCallback(new WorkCallback() {
            @Override
            public void onException(final Throwable e) {
                log.e(TAG, "Query red packet detail error" , e);
                Chain2.throwError(e);
            }
        });

        return hadPickChain;
    }

    /**
     * Gives a detail without a model so the chain completes for an unknown status without raising an error.
     */
    private Chain2<?,FlowRedPacketDetail> defaultEmpty(Chain2<Void,CheckRedPacketResponse> chain){
        return chain.map(new TransformFunction<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(CheckRedPacketResponse res) {
                return new FlowRedPacketDetail();
            }
        });
    }

}
