/*
 * Keeps a process-wide registry of printer models, keyed by device type string. Each model has a
 * driver factory and a brand type, and the registry also holds the selected model. All methods
 * synchronize on the one instance. The selection is only a key, so lookups by device type resolve
 * through the maps, and getConnectedDevice asks the selected factory for the live connection.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The printer models the SDK supports (each with its driver factory and brand type) and the one
 * selected for the current connection.
 */
public class BluetoothPrinterManager {
    private static final BluetoothPrinterManager instance = new BluetoothPrinterManager();
    /**
     * Both maps share the device-type keys and stay in registration order. Registering a type
     * again replaces its factory and its brand type.
     */
    private final Map<String, AbstractPrinterFactory> printers = new LinkedHashMap<>();
    private final Map<String, Integer> types = new LinkedHashMap<>();
    private String selected;

    public static BluetoothPrinterManager getInstance() {
        return instance;
    }

    public synchronized void registerPrinter(String deviceType, AbstractPrinterFactory factory, int brandType) {
        printers.put(deviceType, factory);
        types.put(deviceType, brandType);
    }

    public synchronized AbstractPrinterFactory getPrinter(String deviceType) {
        return printers.get(deviceType);
    }

    public synchronized Set<String> getRegisterDevices() {
        // Returns the map's live key view in registration order, not a copy, so later
        // registrations show up in it.
        return printers.keySet();
    }

    public synchronized void selectPrinterFactory(String deviceType) {
        selected = deviceType;
    }

    public synchronized AbstractPrinterFactory getSelectedPrinterFactory() {
        // Null when nothing is selected, or when the selected type was never registered.
        return selected == null ? null : printers.get(selected);
    }

    /**
     * {"address", "deviceType", "brandType"} of the connected printer; an empty object when none.
     */
    public synchronized JSONObject getConnectedDevice() {
        JSONObject device = new JSONObject();
        AbstractPrinterFactory factory = getSelectedPrinterFactory();
        // A central manager is created from the selected factory on each call, and asked for the
        // connected address. A null address leaves the result empty.
        String address = factory == null ? null : factory.createBluetoothCentralManager().getConnectedAddress();
        if (address != null) {
            device.put("address", address);
            device.put("deviceType", selected);
            device.put("brandType", types.get(selected));
        }
        return device;
    }

    public synchronized void setDisconnected() {
        // Clears only the selection. Registered printers stay in the maps.
        selected = null;
    }
}
