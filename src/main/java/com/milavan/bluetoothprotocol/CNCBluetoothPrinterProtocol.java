package com.milavan.bluetoothprotocol;

import android.content.Context;

/**
 * A printer that renders the print template content (XML) in an orientation.
 */
public interface CNCBluetoothPrinterProtocol {

    interface PrintCallback {
        void onPrintFail(int code);

        void onPrintSuccess();
    }

    int PRINT_FAIL_NOT_CONNECTED = 1;
    int PRINT_FAIL_IO = 2;

    void print(Context context, String xmlContent, int orientation, PrintCallback callback);
}
