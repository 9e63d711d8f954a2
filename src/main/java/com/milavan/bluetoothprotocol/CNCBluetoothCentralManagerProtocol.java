package com.milavan.bluetoothprotocol;

import android.bluetooth.BluetoothSocket;

/**
 * The Bluetooth link to one printer.
 */
public interface CNCBluetoothCentralManagerProtocol {

    interface ConnectCallback {
        void onConnectFail(String message);

        void onConnectSuccess();
    }

    void connectPrinter(String address, ConnectCallback callback);

    void initPrinterWithSocket(BluetoothSocket socket);

    void resetPrinterSocket();

    void disconnect();

    /** The connected printer's address, or null. */
    String getConnectedAddress();

    BluetoothSocket getSocket();
}
