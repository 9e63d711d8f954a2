/*
 * Stand-in for the printer vendor's driver factory (hprt): a plain serial-port printer (no device
 * here), so the SDK's printer code runs.
 */
package com.hprt;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.bluetoothprotocol.SppCentralManager;

public class HprtFactory extends AbstractPrinterFactory {
    @Override
    protected CNCBluetoothCentralManagerProtocol newCentralManager() {
        return new SppCentralManager();
    }

    @Override
    public CNCBluetoothPrinterProtocol createPrinter(CNCBluetoothCentralManagerProtocol centralManager) {
        return (SppCentralManager) centralManager;
    }
}
