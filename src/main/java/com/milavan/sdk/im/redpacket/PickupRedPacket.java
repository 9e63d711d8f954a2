/*
 * Picks up a red packet in three server steps run as one chain: a pick-up request that returns a
 * flow id, a polling loop that asks for that flow's result until it reports success, and a detail
 * request whose data is handed to the success listener. Any failed step raises a TopException with
 * the server's status code, message and request id, and that reaches the error listener set
 * beforehand. The WorkContext kept from execute lets cancel stop the run.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultResponse;
import com.milavan.sdk.im.redpacket.rpc.receive.PickupRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.RedPacketFlowDto;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.support.UseCase;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.core.WorkCallback;
import flow.core.WorkContext;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 该组件包括：拆单 -> 结果轮询 -> 查询单个接口
 */
public class PickupRedPacket implements UseCase{
    /**
     * Polling allows up to 10 tries with a 500 ms sleep after each unsuccessful one, including the
     * last, so a packet that never succeeds costs about 10 × 500 = 5000 ms of sleep plus the
     * request times.
     */
    public static final int MAX_LOOP = 10;
    public static final long DELAY_TIME = 500;
    /**
     * Status value in the result response that ends polling.
     */
    public static final int PICK_UP_SUCCESS = 1;

    public final long senderId;
    public final long clusterId;
    public ErrorListener onErrorListener;
    public EndConsumer<RedPacketReceiveDetailVo> onSuccessListener;
    public WorkContext flow;

    public PickupRedPacket(long clusterId, long senderId){
        this.senderId = senderId;
        this.clusterId = clusterId;
    }

    @Override
    public void cancel() {
        if(flow != null) {
            flow.cancel();
        }
    }

    @Override
    public void execute() {

        // The listener fields are read while the chain is built, so both setters must be called
        // before execute.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new PickupRequest(clusterId, senderId).startAction())
                .map(handleTakeResponse())
                .map(loopQueryResult())
                .map(new RedPacketDetailRequest(clusterId, senderId).action())
                .map(new TransformFunction<TopDataWrap<RedPacketReceiveDetailVo>, RedPacketReceiveDetailVo>() {
                    @Override
                    public RedPacketReceiveDetailVo call(TopDataWrap<RedPacketReceiveDetailVo> topDataWrap) {
                        if(topDataWrap.isDataOk()){
                            return topDataWrap.data;
                        } else {
                            TopError error = new TopError();
                            error.sub_code = topDataWrap.status_code;
                            error.sub_msg = topDataWrap.status_message;
                            error.request_id = topDataWrap.request_id;
                            Chain2.throwError(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", error));
                        }
                        return null;
                    }
                })
                .observe(onSuccessListener);

        chain.filter(onErrorListener);
        flow = chain.execute();
    }

    public void setOnSuccessListener(EndConsumer<RedPacketReceiveDetailVo> callback) {
        this.onSuccessListener = callback;
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.onErrorListener = errorListener;
    }

    /**
     * Turns the pick-up response into its flow id, which keys every poll; a failed response is
     * raised as a TopException.
     */
    private TransformFunction<TopDataWrap<RedPacketFlowDto>, Long> handleTakeResponse() {
        return new TransformFunction<TopDataWrap<RedPacketFlowDto>, Long>() {
            @Override
            public Long call(TopDataWrap<RedPacketFlowDto> topDataWrap) {
                if (topDataWrap.isDataOk()) {
                    return topDataWrap.data.getFlow_id();
                } else {
                    TopError error = new TopError();
                    error.sub_code = topDataWrap.status_code;
                    error.sub_msg = topDataWrap.status_message;
                    error.request_id = topDataWrap.request_id;
                    Chain2.throwError(new TopException("milavan.nbmarketcenter.redpacket.cluster.receive", error));
                }
                return null;
            }
        };
    }

    private TransformFunction<Long, Boolean> loopQueryResult(){
        return new TransformFunction<Long, Boolean>() {
            @Override
            public Boolean call(Long flowId) {

                // Locals captured by the anonymous consumer must be effectively final, so the flag
                // lives in a one-element array and the latest response in a list that is cleared
                // before each add, leaving only the last one.
                final List<TopDataWrap<PickResultResponse>> resultResponse = new ArrayList<>();
                final boolean[] result = {false};
                int i = 0;
                while (i < MAX_LOOP) {
                    i++;
                    // The flag is read right after execute, so a poll counts only if this inner
                    // chain, which has no background step, has run its consumer by then.
                    Chain2 chain = Chain2.just(flowId)
                            .map(sendQueryResultRequest())
                            .subscribe(new EndConsumer<TopDataWrap<PickResultResponse>>() {
                                @Override
                                public void end(TopDataWrap<PickResultResponse> topDataWrap) {
                                    // Success needs ok data, a non-null payload and status
                                    // PICK_UP_SUCCESS; any other answer keeps polling.
                                    result[0] = topDataWrap.isDataOk() && topDataWrap.data != null && topDataWrap.data.getStatus() == PICK_UP_SUCCESS;
                                    resultResponse.clear();
                                    resultResponse.add(topDataWrap);
                                }
                            });

                    // Poll exceptions are not swallowed here but raised again through
                    // Chain2.throwError.
                    chain.setCallback(new WorkCallback() {
                        @Override
                        public void onException(final Throwable e) {
                            Chain2.throwError(e);
                        }
                    });
                    chain.execute();

                    Log.d("PICK_UP","try to pick up red:"+i);

                    if (result[0]) {
                        break;
                    } else {
                        try {
                            Thread.sleep(DELAY_TIME);
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(result[0]) {
                    return result[0];
                } else {
                    // After 10 failed tries the error is built from the last response kept by the
                    // consumer, so its status code and message describe the final poll.
                    TopDataWrap<PickResultResponse> topDataWrap = resultResponse.get(0);
                    TopError error = new TopError();
                    error.sub_code = topDataWrap.status_code;
                    error.sub_msg = topDataWrap.status_message;
                    error.request_id = topDataWrap.request_id;
                    Chain2.throwError(new TopException("milavan.nbmarketcenter.redpacket.receive.result", error));
                 }
                return false;
            }
        };
    }

    /**
     * Runs one PickResultRequest for the flow id by calling start on its action directly inside
     * the current step and casts the result to the wrapped result type.
     */
    private TransformFunction<Long, TopDataWrap<PickResultResponse>> sendQueryResultRequest(){
        return new TransformFunction<Long, TopDataWrap<PickResultResponse>>() {
            @Override
            public TopDataWrap<PickResultResponse> call(Long flowId) {
                return (TopDataWrap<PickResultResponse>) new PickResultRequest(flowId).startAction().start();
            }
        };
    }
}
