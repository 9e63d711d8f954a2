/*
 * Sends content to whichever printer model BluetoothPrinterManager has selected.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.content.Context;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

/**
 * Prints on the selected printer over its current connection.
 */
public class PrintHelper {
    private static final PrintHelper instance = new PrintHelper();

    public static PrintHelper getInstance() {
        return instance;
    }

    public void print(Context context, String xmlContent, int orientation, CNCBluetoothPrinterProtocol.PrintCallback callback) {
        AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        // No selection means no connection. The callback gets PRINT_FAIL_NOT_CONNECTED and nothing
        // is sent.
        if (factory == null) {
            callback.onPrintFail(CNCBluetoothPrinterProtocol.PRINT_FAIL_NOT_CONNECTED);
            return;
        }
        // A fresh central manager and printer are made from the factory on each print. The result
        // arrives through the callback.
        factory.createPrinter(factory.createBluetoothCentralManager()).print(context, xmlContent, orientation, callback);
    }
}
