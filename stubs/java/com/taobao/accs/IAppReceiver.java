// Stand-in for the ACCS push SDK's IAppReceiver: the app's services and its bind callbacks.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindApp(int status);

    void onBindUser(String userId, int status);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int status);

    void onUnbindApp(int status);

    void onUnbindUser(int status);
}
