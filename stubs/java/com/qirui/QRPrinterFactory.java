/*
 * Stand-in for the printer vendor's driver factory (qirui): a plain serial-port printer (no
 * device here) of the model it is made for, so the SDK's printer code runs.
 */
package com.qirui;

import android.content.Context;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.bluetoothprotocol.SppCentralManager;

public class QRPrinterFactory extends AbstractPrinterFactory {
    public final Context context;
    public final String model;

    public QRPrinterFactory(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    @Override
    protected CNCBluetoothCentralManagerProtocol newCentralManager() {
        return new SppCentralManager();
    }

    @Override
    public CNCBluetoothPrinterProtocol createPrinter(CNCBluetoothCentralManagerProtocol centralManager) {
        return (SppCentralManager) centralManager;
    }
}
