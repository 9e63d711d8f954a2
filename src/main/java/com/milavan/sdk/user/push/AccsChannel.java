/*
 * CDSS keep-alive channel that sends CDSS data upstream through the ACCS client whose tag is the
 * app key, under the "dorado" service id. It receives nothing itself; after each successful send
 * it tells the processor that CDSS supplied through setKeepAliveChannelProcessor.
 */
package com.milavan.sdk.user.push;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;

import java.nio.charset.Charset;

public class AccsChannel extends KeepAliveChannel {

    public final static String SERVICE_ID_DORADO = "dorado";
    public KeepAliveChannelProcessor mProcessor;
    public String mAccsClientTag;

    public AccsChannel(String appKey) {
        mAccsClientTag = appKey;
    }

    @Override
    public void rrpcResponse(String requestId, String data) {

    }

    @Override
    public void sendData(String data, String ackId, String... params) {
        //判断是否已初始化
        if (CDSSContext.appContext == null) {
            return;
        }
        // genDataId derives the ACCS data id from the ack id and params.
        String dataId = genDataId(ackId, params);
        try {
            // The payload is sent as UTF-8 for the user held in CDSSContext.userId; if an
            // AccsException is thrown, the processor is not told about the send.
            ACCSClient.getAccsClient(mAccsClientTag)
                .sendData(new ACCSManager.AccsRequest(CDSSContext.userId, SERVICE_ID_DORADO, data.getBytes(Charset.forName("UTF-8")), dataId));
            mProcessor.sendData(data, params, ackId);
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        mProcessor = processor;
    }
}
