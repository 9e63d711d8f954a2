/*
 * Shared base and registry for the kit helpers. getKit keeps one instance per kit class in a
 * static map shared by every kit, so any kit asking for JsonKit gets the same object. The
 * application context lives only on the BaseKit singleton: init stores it there and getAppContext
 * reads it back for every kit. CacheKit and ExecutorKit are reached through their own singletons
 * rather than the map.
 */
package app.kit;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;

public class BaseKit {
    public static class BaseKitHolder {
        public static final BaseKit instance = new BaseKit();

        public static BaseKit getInstance() {
            return instance;
        }
    }

    public static final HashMap<Class<? extends BaseKit>, BaseKit> instances = new HashMap<>();
    public Context context = null;

    public static void init(Context context) {
        BaseKit instance = getInstance();
        instance.setContext(context);
    }

    public static BaseKit getInstance() {
        return BaseKitHolder.getInstance();
    }

    /**
     * Lookup and creation happen under one lock on the map, so two threads never build the same
     * kit twice. Kits are made through their no-argument constructor, and any failure, including a
     * missing accessible one, surfaces as a RuntimeException naming the class.
     */
    public final <T extends BaseKit> T getKit(Class<T> cls) {
        try {
            synchronized (instances) {
                T kit = (T) instances.get(cls);
                if (kit != null) return kit;
                kit = cls.newInstance();
                instances.put(cls, kit);
                return kit;
            }
        } catch (Exception ex) {
            throw new RuntimeException("Cannot create an instance of " + cls, ex);
        }
    }

    public final Context orAppContext(Context context) {
        return isNull(context) ? BaseKit.getInstance().getAppContext() : context;
    }

    public final Context getAppContext() {
        // This reads the singleton's field, not this object's, so calling setContext on any other
        // kit instance does not change what is returned here.
        return BaseKit.getInstance().context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /* 获取公共工具方法 */
    public String logError(Throwable t, Object... objects) {
        return getLogger().buildLog(t, objects);
    }

    public LogKit getLogger() {
        return LogKit.getDefault();
    }

    public boolean isNull(Object o) {
        return null == o;
    }

    public boolean isNotNull(@Nullable Object o) {
        return !isNull(o);
    }

    public boolean isEmpty(@Nullable CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public boolean isNotEmpty(@Nullable CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public boolean isEmpty(@Nullable Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public boolean isNotEmpty(@Nullable Collection<?> c) {
        return !isEmpty(c);
    }

    public boolean isEqual(@Nullable Object o1, @Nullable Object o2) {
        // Two nulls count as equal, while a null first argument with a non-null second does not.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }



    /* 获取系统能力处理工具 */
    public ToastKit getReflectKit() {
        return getKit(ToastKit.class);
    }

    public ViewKit getTimeKit() {
        return getKit(ViewKit.class);
    }

    public FileKit getFileKit() {
        return getKit(FileKit.class);
    }

    public CacheKit getCacheKit() {
        return CacheKit.getInstance2();
    }

    public AppKit getAppKit() {
        return getKit(AppKit.class);
    }

    public DeviceKit getDeviceKit() {
        return getKit(DeviceKit.class);
    }

    public EventKit getEventKit() {
        return getKit(EventKit.class);
    }

    public ExecutorKit getExecutorKit() {
        return ExecutorKit.getInstance();
    }



    /* 获取IO相关的工具方法 */
    public IoKit getIoKit() {
        return getKit(IoKit.class);
    }

    public JsonKit getJsonKit() {
        return getKit(JsonKit.class);
    }

    public DateKit getNetworkKit() {
        return getKit(DateKit.class);
    }

    public StringKit getEncoder() {
        return getKit(StringKit.class);
    }

    public DigestKit getDigestKit() {
        return getKit(DigestKit.class);
    }
}
