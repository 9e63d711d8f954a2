package com.milavan.wireless.im;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.module.IModule;
import com.milavan.wireless.im.module.channel.ChannelModule;
import com.milavan.wireless.im.module.monitor.StatisticsModule;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM engine: keeps the conversations and messages of the signed-in user and talks to the
 * server through the RPC module the host hands it. The host configures it once (configure ...
 * config()), then initialize(userId) after sign-in; only then isInitSuccess() is true.
 */
public class IMServiceEngine {
    public static final int MODULE_ENGINE = 0;
    public static final int MODULE_RPC = 1;
    public static final int MODULE_SWITCH = 2;
    public static final int MODULE_STATISTICS = 3;
    public static final int MODULE_FILE_UPLOAD = 4;

    private static final IMServiceEngine INSTANCE = new IMServiceEngine();

    private Context context;
    private String channel;
    private EnvType envType = EnvType.DAILY;
    private IRPCModule rpcModule;
    private boolean rpcReady;
    private SwitchModule switchModule;
    private StatisticsModule statisticsModule;
    private IFileUploadModule fileUploadModule;
    private ExecutorService executor;
    private L log = new AndroidLog();
    private Map<String, String> extra = new HashMap<>();
    private IEngineCallback callback;
    private long userId;
    private volatile boolean initSuccess;

    private final ConversationService conversationService = new ConversationService(this);
    private final MessageService messageService = new MessageService(this);
    private final ChannelModule channelModule = new ChannelModule(this);

    public static IMServiceEngine getInstance() {
        return INSTANCE;
    }

    public static boolean isInitSuccess() {
        return INSTANCE.initSuccess;
    }

    public Config configure(Context context, String channel, EnvType envType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channel = channel;
        this.envType = envType;
        return new Config();
    }

    public void setEngineInitCallback(IEngineCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the engine for a signed-in user. Another user's conversations are dropped first.
     * Fails (false) while no RPC module is ready.
     */
    public synchronized boolean initialize(long userId) {
        if (this.userId != userId) {
            conversationService.clear();
            messageService.clear();
        }
        this.userId = userId;
        initSuccess = rpcModule != null && rpcReady;
        if (initSuccess) {
            info(MODULE_ENGINE);
        } else {
            error(MODULE_ENGINE, "no RPC module is ready");
        }
        return initSuccess;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public ChannelModule getChannelModule() {
        return channelModule;
    }

    public L getLog() {
        return log;
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    public EnvType getEnvType() {
        return envType;
    }

    public long getUserId() {
        return userId;
    }

    public IRPCModule getRpcModule() {
        return rpcModule;
    }

    public SwitchModule getSwitchModule() {
        return switchModule;
    }

    public StatisticsModule getStatisticsModule() {
        return statisticsModule;
    }

    public IFileUploadModule getFileUploadModule() {
        return fileUploadModule;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    private void info(int module) {
        if (callback != null) {
            callback.onInfo(module);
        }
    }

    private void error(int module, String message) {
        log.e("IMServiceEngine", "module " + module + ": " + message);
        if (callback != null) {
            callback.onError(module, message);
        }
    }

    /**
     * Initializes a module with the extras; a module that answers false is still kept, and its
     * failure is reported to the init callback.
     */
    private boolean start(int id, IModule module, Map<String, Object> extras) {
        if (module == null) {
            error(id, "no module");
            return false;
        }
        boolean ok = module.initialize(extras);
        if (ok) {
            info(id);
        } else {
            error(id, "initialize failed");
        }
        return ok;
    }

    /**
     * The engine's plug-ins, collected by the setters and applied by config().
     */
    public class Config {
        private Supplier<IRPCModule> rpc;
        private Supplier<SwitchModule> switches;
        private Supplier<StatisticsModule> statistics;
        private Supplier<ExecutorService> executorSupplier;
        private Supplier<IFileUploadModule> fileUpload;
        private Supplier<L> logSupplier;
        private Map<String, String> extras = new HashMap<>();

        public Config setRpcModule(Supplier<IRPCModule> supplier) {
            this.rpc = supplier;
            return this;
        }

        public Config setSwitchModule(Supplier<SwitchModule> supplier) {
            this.switches = supplier;
            return this;
        }

        public Config setStatisticsModule(Supplier<StatisticsModule> supplier) {
            this.statistics = supplier;
            return this;
        }

        public Config setExecutor(Supplier<ExecutorService> supplier) {
            this.executorSupplier = supplier;
            return this;
        }

        public Config setFileUpload(Supplier<IFileUploadModule> supplier) {
            this.fileUpload = supplier;
            return this;
        }

        public Config setLog(Supplier<L> supplier) {
            this.logSupplier = supplier;
            return this;
        }

        public Config setExtra(Map<String, String> extras) {
            if (extras != null) {
                this.extras = extras;
            }
            return this;
        }

        public void config() {
            synchronized (IMServiceEngine.this) {
                L hostLog = logSupplier != null ? logSupplier.get() : null;
                if (hostLog != null) {
                    log = hostLog;
                }
                extra = extras;
                Map<String, Object> moduleExtras = new HashMap<String, Object>(extras);
                executor = executorSupplier != null ? executorSupplier.get() : null;
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                recycle(rpcModule);
                recycle(switchModule);
                recycle(statisticsModule);
                rpcModule = rpc != null ? rpc.get() : null;
                rpcReady = start(MODULE_RPC, rpcModule, moduleExtras);
                switchModule = switches != null ? switches.get() : null;
                start(MODULE_SWITCH, switchModule, moduleExtras);
                statisticsModule = statistics != null ? statistics.get() : null;
                start(MODULE_STATISTICS, statisticsModule, moduleExtras);
                // The upload module's supplier initializes it itself.
                fileUploadModule = fileUpload != null ? fileUpload.get() : null;
                if (fileUploadModule != null) {
                    info(MODULE_FILE_UPLOAD);
                }
                initSuccess = false;
            }
        }

        private void recycle(IModule module) {
            if (module != null) {
                module.recycle();
            }
        }
    }

    /**
     * The log used until the host gives one.
     */
    private static class AndroidLog implements L {
        public int d(String tag, String msg) {
            return Log.d(tag, msg);
        }

        public int i(String tag, String msg) {
            return Log.i(tag, msg);
        }

        public int w(String tag, String msg) {
            return Log.w(tag, msg);
        }

        public int w(String tag, String msg, Throwable thr) {
            return Log.w(tag, msg, thr);
        }

        public int e(String tag, String msg) {
            return Log.e(tag, msg);
        }

        public int e(String tag, String msg, Throwable thr) {
            return Log.e(tag, msg, thr);
        }
    }
}
