/*
 * Receive side of the CDSS channel: ACCS delivers "dorado" service traffic here, and each callback
 * forwards data, responses or send results to the CDSS processor. The processor is kept in a
 * static field, so the instance registered with DoradoBuilder in ACCSPushManager.initCDSS and any
 * instance ACCS creates from the service map share it.
 */
package com.milavan.sdk.user.push;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

/**
 * CDSS-Dorado ACCSService，把ACCS下发的dorado服务数据交给CDSS处理。
 *
 */
public class DoradoAccsService extends TaoBaseService implements
    KeepAliveChannelReceiver {

    /**
     * Written by setKeepAliveChannelProcessor and read by every instance's forwarding callbacks.
     */
    public static KeepAliveChannelProcessor sProcess;

    @Override
    public void onBind(String userId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    //接收服务端推送的数据，转发给CDSS
    public void onData(String serviceId, String deviceId, String dataId, byte[] data,
        ExtraInfo extraInfo) {
        // Traffic for other service ids, such as "yima", is ignored here.
        if (!"dorado".equals(serviceId)) {
            return;
        }

        sProcess.onData(deviceId, dataId, data);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data,
        ExtraInfo extraInfo) {
        if (!"dorado".equals(serviceId)) {
            return;
        }
        // Success means errorCode 200 exactly; for example, 503 is reported as failure and the
        // code 503 is passed along.
        sProcess.onResponse(errorCode == 200, dataId, errorCode, data, extraInfo.toString());
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (!"dorado".equals(serviceId)) {
            return;
        }

        // Follows the same success rule as onResponse, with 200 as the only success code.
        sProcess.onSendData(errorCode == 200, dataId, errorCode, extraInfo.toString());
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        sProcess = processor;
    }
}
