/*
 * Runs Bluetooth discovery through one process-wide instance. scanDevice registers a receiver for
 * found devices, once, and starts discovery. Each found device goes to the current listener.
 * stopScan cancels discovery and unregisters the receiver, so scanning can start again later.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Scans for Bluetooth devices and hands each one found to the listener.
 */
public class BluetoothHelper {
    /**
     * Created lazily, under the class lock, by the first getInstance call. The context of that
     * first call is the one kept.
     */
    private static BluetoothHelper instance;
    private final Context context;
    private DeviceAddedListener listener;
    private boolean registered;

    public interface DeviceAddedListener {
        void onDeviceAdded(BluetoothDevice device);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // With no listener set, found devices are dropped.
            if (device != null && listener != null) {
                listener.onDeviceAdded(device);
            }
        }
    };

    private BluetoothHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context);
        }
        return instance;
    }

    public void setDeviceAddedListener(DeviceAddedListener listener) {
        this.listener = listener;
    }

    public synchronized void scanDevice() {
        // The flag keeps the receiver from being registered twice across repeated scans.
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on hardware with no Bluetooth, and then no discovery starts.
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public synchronized void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        // Android throws when a receiver that isn't registered is unregistered, so the flag is
        // checked first.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
