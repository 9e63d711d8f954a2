// Stand-in for the ACCS push SDK's ACCSClient. The push channel is a host: this keeps each client's
// config, bound app, user, login info and services, records what the app sends, and delivers a
// server message to the registered service's onData (deliver), as the push server would.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new HashMap<>();
    public static int environment;

    public final AccsClientConfig config;
    public String channel;
    public IAppReceiver receiver;
    public String userId;
    public ILoginInfo loginInfo;
    /** requests the app sent upstream, in order */
    public final List<ACCSManager.AccsRequest> sent = new ArrayList<>();
    private final Map<String, TaoBaseService> services = new HashMap<>();

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) throws AccsException {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("context or config is null");
        }
        clients.put(config.getTag(), new ACCSClient(config));
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.channel = channel;
        this.receiver = receiver;
        services.clear();
        receiver.onBindApp(200);
    }

    public void bindUser(String userId) {
        this.userId = userId;
        if (receiver != null) {
            receiver.onBindUser(userId, 200);
        }
    }

    public void unbindUser() {
        userId = null;
        loginInfo = null;
        if (receiver != null) {
            receiver.onUnbindUser(200);
        }
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String sendData(ACCSManager.AccsRequest request) throws AccsException {
        if (receiver == null) {
            throw new AccsException("app not bound");
        }
        sent.add(request);
        TaoBaseService service = service(request.serviceId);
        if (service != null) {
            service.onSendData(request.serviceId, request.dataId, 200, new TaoBaseService.ExtraInfo());
        }
        return request.dataId;
    }

    /**
     * The push server's part: hands a message for the bound user to the service registered under
     * serviceId. False when no user of that id is bound or no service is registered.
     */
    public boolean deliver(String serviceId, String toUserId, String dataId, byte[] data) {
        if (userId == null || !userId.equals(toUserId)) {
            return false;
        }
        TaoBaseService service = service(serviceId);
        if (service == null) {
            return false;
        }
        service.onData(serviceId, toUserId, dataId, data, new TaoBaseService.ExtraInfo());
        return true;
    }

    private TaoBaseService service(String serviceId) {
        if (receiver == null) {
            return null;
        }
        TaoBaseService service = services.get(serviceId);
        String name = receiver.getService(serviceId);
        if (service == null && name != null && !name.isEmpty()) {
            try {
                service = (TaoBaseService) Class.forName(name).getDeclaredConstructor().newInstance();
                services.put(serviceId, service);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return service;
    }
}
