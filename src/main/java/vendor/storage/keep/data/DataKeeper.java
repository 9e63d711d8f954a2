package vendor.storage.keep.data;

/**
 * A named key-value store of the SDK (WeexSDKManager's is a DataKeepEx).
 */
public abstract class DataKeeper {

    public abstract void put(String key, Object value);

    public abstract Object get(String key);

    public abstract String get(String key, String defaultValue);

    public abstract int get(String key, int defaultValue);
}
