/*
 * Stand-in for the printer vendor's driver factory (jiqiang): a plain serial-port printer (no device
 * here), so the SDK's printer code runs.
 */
package com.jiqiang;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.bluetoothprotocol.SppCentralManager;

public class JqPrinterFactory extends AbstractPrinterFactory {
    @Override
    protected CNCBluetoothCentralManagerProtocol newCentralManager() {
        return new SppCentralManager();
    }

    @Override
    public CNCBluetoothPrinterProtocol createPrinter(CNCBluetoothCentralManagerProtocol centralManager) {
        return (SppCentralManager) centralManager;
    }
}
