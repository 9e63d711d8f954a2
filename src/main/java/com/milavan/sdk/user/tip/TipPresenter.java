/*
 * Fetches the reward tip and, when one is present, shows it in the tip view and can make it open a
 * link. The constructor registers the presenter with the view, and start() triggers the fetch.
 * getPickOrderTips builds a Chain2 that runs the TipParam request, unwraps its data, drops empty
 * results and then updates the view.
 */
package com.milavan.sdk.user.tip;

import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.DataEntity;
import com.milavan.sdk.user.api.TipParam;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.FilterFunction;
import flow.func.TransformFunction;

public class TipPresenter implements TipContract.Presenter {
    public final TipContract.View view;
    public final String method;

    /**
     * Both final fields are assigned before setPresenter, so the view receives a fully set-up
     * presenter.
     */
    public TipPresenter(TipContract.View view) {
        this.view = view;
        this.method = "milavan.guoguo.courier.getrewardtip";
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        getPickOrderTips();
    }

    @Override
    public void getPickOrderTips() {
        // The request step yields a TopDataWrap<DataEntity>, and the map step reduces it to its
        // data field. That field may be null, which the filter handles.
        Chain2 chain2 = Chain2.startEmpty()
                .mapBackground(new TipParam(this.method).startAction())
                      /*
                      * 1.输入Top响应数据
                      * 2.对应Top数据转换成对应UI领域数据
                      * 本次转换为Top数据的data转换为DataEntity
                      * */
                .map(new TransformFunction<TopDataWrap<DataEntity>, DataEntity>() {
                    @Override
                    public DataEntity call(TopDataWrap<DataEntity> topDataWrap) {
                        return topDataWrap.data;
                    }
                })
                /*对象过滤，如果满足条件则继续链条*/
                .filter(new FilterFunction<DataEntity>() {
                    @Override
                    public boolean judge(DataEntity dataEntity) {
                        // Stops the chain when there is no entity or its rewardTip is null or
                        // empty. The consumer therefore runs only with a non-empty tip.
                        if (dataEntity != null && !TextUtils.isEmpty(dataEntity.rewardTip)) {
                            return true;
                        }
                        return false;
                    }
                })
                /*链条消费者*/
                .consume(new EndConsumer<DataEntity>() {
                    @Override
                    public void end(DataEntity dataEntity) {
                        final String rewardTip = dataEntity.rewardTip;
                        final String link = dataEntity.rewardTipLink;

                        // This is the only place the tip view is made visible. When there is no
                        // tip the chain stops earlier and the visibility is left as it was.
                        if (!TextUtils.isEmpty(rewardTip)) {
                            view.setTipVisibility(View.VISIBLE);
                            view.setTip(rewardTip);
                        }

                        // When the link is empty, this code attaches no click listener.
                        if (!TextUtils.isEmpty(link)) {
                            view.setTipOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "notice");
                                    // The click parameter named view shadows the field, so the
                                    // presenter's view is reached through TipPresenter.this.
                                    WVNavhelper.gotoWVWebView(TipPresenter.this.view.getActivity(), link);
                                }
                            });
                        }
                    }
                });
        /*错误处理*/
        chain2.process(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The cancel checker is tied to the view's activity. Both it and the error listener are
        // attached before execute starts the chain.
        chain2.setCancelChecker(ApiHandler.defaultCancelable(view.getActivity()));
        chain2.execute();
    }
}
