package com.milavan.bluetoothprotocol;

/**
 * A printer model's driver: its connection (one per factory, kept while the factory lives) and
 * its printer.
 */
public abstract class AbstractPrinterFactory {
    private CNCBluetoothCentralManagerProtocol centralManager;

    public synchronized CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        if (centralManager == null) {
            centralManager = newCentralManager();
        }
        return centralManager;
    }

    protected abstract CNCBluetoothCentralManagerProtocol newCentralManager();

    public abstract CNCBluetoothPrinterProtocol createPrinter(CNCBluetoothCentralManagerProtocol centralManager);
}
