/*
 * Connects to a Bluetooth printer and prints content returned by a print API request.
 * connectPrinter selects a printer factory by device type, connects through its central manager,
 * and sets isConnected on success. print needs that flag, while printWithSocket instead hands an
 * existing BluetoothSocket to the selected factory. Both check login and the print context, then
 * call request, which sends the print data in the background. MyRequestCallback passes the
 * returned content to PrintHelper and reports the outcome on the main thread through mHandler.
 * Which device is selected and connected is kept in the BluetoothPrinterManager singleton.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CNCCommonPrinterHelper {

    /**
     * Codes passed to onPrintFail. CHECK_LOGIN_FAIL means the print context check failed in
     * printWithSocket. REQUEST_FAIL means the request failed or its answer had no print data.
     */
    public final static int CHECK_LOGIN_FAIL = 16;
    public final static int REQUEST_FAIL = 32;

    /**
     * Public and mutable. When it is null, connectPrinter (after its address check),
     * printWithSocket, startScan and stopScan do nothing, and onRequestSuccess skips printing.
     */
    public Activity context;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whatever thread produced the result.
     */
    public Handler mHandler;
    //是否已连接蓝牙
    public AtomicBoolean isConnected = new AtomicBoolean(false);

    public CNCCommonPrinterHelper(Activity activity) {
        this.context = activity;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Turns a request outcome into a call on the caller's PrintCallback. On the socket path (type
     * 0), the selected central manager's printer socket is reset before either outcome is
     * reported. On the connected path, the connection is left open.
     */
    public class MyRequestCallback implements RequestCallback{
        public CNCBluetoothPrinterProtocol.PrintCallback printCallback;
        public int type;// 0: printWithSocket，1: print

        public MyRequestCallback(int type, CNCBluetoothPrinterProtocol.PrintCallback printCallback) {
            this.printCallback = printCallback;
            this.type = type;
        }

        @Override
        public void onRequestFail() {
            // A failed request is reported as REQUEST_FAIL through the same main-thread path as
            // print failures.
            postPrintFail(REQUEST_FAIL);
        }

        /**
         * Failures from the request and from PrintHelper both pass through here, so both get the
         * socket reset and the main-thread delivery.
         */
        private void postPrintFail(final int code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        // The selected factory is looked up when this runs, so it relies on the
                        // selection made in printWithSocket still being current.
                        BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                    }
                    printCallback.onPrintFail(code);
                }
            });
        }

        @Override
        public void onRequestSuccess(CommonPrinterResponse printerResponse) {
            // With a null context nothing is printed, and the caller's callback is never called.
            if (context != null) {
                // Both PrintHelper outcomes are posted again to mHandler, so the caller always
                // hears back on the main thread.
                PrintHelper.getInstance().print(context, printerResponse.xmlContent, printerResponse.orientation,
                        new CNCBluetoothPrinterProtocol.PrintCallback() {
                            @Override
                            public void onPrintFail(int code) {
                                postPrintFail(code);
                            }

                            @Override
                            public void onPrintSuccess() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (type == 0) {
                                            BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                                        }
                                        printCallback.onPrintSuccess();
                                    }
                                });
                            }

                        });
            }
        }
    }


    /**
     * The CommonPrinterParam constructor takes signature before cpCode, which is not the order of
     * this method's parameters.
     */
    private void request(String printerData, String templateUrl, String cpCode, String signature, final RequestCallback callback) {
        CommonPrinterParam httpParam = new CommonPrinterParam(printerData, templateUrl, signature, cpCode);
        // The request runs in the background. A response whose data is not ok, or an error,
        // calls onRequestFail.
        Chain2 chain2 = Chain2.startEmpty()
                .mapBackground(httpParam.startAction())
                .subscribe(new EndConsumer<TopDataWrap<CommonPrinterResponse>>() {

                    @Override
                    public void end(TopDataWrap<CommonPrinterResponse> data) {
                        if (data.isDataOk()) {
                            callback.onRequestSuccess(data.data);
                        } else {
                            callback.onRequestFail();
                        }
                    }
                });
        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                callback.onRequestFail();
            }
        });
        // Nothing is sent until execute. The method returns at once, and the callback fires later.
        chain2.execute();
    }


    /**
     * 连接指定蓝牙设备，请在蓝牙打印前调用此方法
     * @param bluetoothAddress 蓝牙设备地址  需要在sdk开启蓝牙扫描回调中获取
     * @param deviceType 蓝牙打印机类型 需要getSupportedPrinterType方法获取
     * @param listener 连接回调
     */
    public void connectPrinter(String bluetoothAddress, String deviceType, final CNCBluetoothCentralManagerProtocol.ConnectCallback listener) {
        // An empty address throws at once instead of being reported through the listener.
        if (TextUtils.isEmpty(bluetoothAddress)) {
            throw new IllegalArgumentException("bluetooth device address can not be empty");
        }
        if (context != null) {
            BluetoothHelper.getInstance(context).stopScan();
            // If this address is already the recorded connected device, the method returns without
            // calling the listener. If a different device is recorded, it is disconnected first.
            String address = BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address");
            if (!TextUtils.isEmpty(address)) {
                if (address.equals(bluetoothAddress)) {
                    return;
                }
                disconnect();
            }
            // An unknown device type is reported through the listener with the not_support_device
            // string, whereas printWithSocket throws in that case.
            AbstractPrinterFactory printerFactory = BluetoothPrinterManager.getInstance().getPrinter(deviceType);
            if (printerFactory == null) {
                listener.onConnectFail(context.getString(R.string.not_support_device));
                return;
            }

            // Must come before createBluetoothCentralManager, because the manager is created from
            // the selected factory.
            BluetoothPrinterManager.getInstance().selectPrinterFactory(deviceType);
            CNCBluetoothCentralManagerProtocol centralManager = (CNCBluetoothCentralManagerProtocol) BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
            // Both connection outcomes are posted to mHandler, so the listener always runs on the
            // main thread.
            centralManager.connectPrinter(bluetoothAddress, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                @Override
                public void onConnectFail(final String message) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectFail(message);
                        }
                    });
                }

                @Override
                public void onConnectSuccess() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isConnected is set only on success, on the main thread, before the
                            // listener runs. print throws until it is set.
                            isConnected.set(true);
                            listener.onConnectSuccess();
                        }
                    });
                }
            });
        }
    }

    // 断开蓝牙连接
    public void disconnect(){
        // Returns at once unless this instance connected. isConnected is cleared at the end even
        // if no factory or manager was found.
        if (!isConnected.get()) return;
        AbstractPrinterFactory printerFactory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        if (printerFactory != null) {
            CNCBluetoothCentralManagerProtocol printer = printerFactory.createBluetoothCentralManager();
            if (printer != null) {
                printer.disconnect();
                BluetoothPrinterManager.getInstance().setDisconnected();
            }
        }
        isConnected.set(false);
    }

    //获取当前连接的设备
    public JSONObject getConnectedDevice(){
        // This is the same record that connectPrinter compares addresses against.
        return BluetoothPrinterManager.getInstance().getConnectedDevice();
    }

    //获取支持的设备型号列表
    public Set<String> getSupportedPrinterType() {
        return BluetoothPrinterManager.getInstance().getRegisterDevices();
    }

    /**
     * 调用打印前，务必先保证已经连接打印机，如果未连接请先调用connectPrinter方法
     * @param cpCode 快递公司编码
     * @param callback 打印回调，打印成功或打印失败，返回失败原因
     */
    public void print(String pdfData, String templateURL, String cpCode, String signature, final CNCBluetoothPrinterProtocol.PrintCallback callback) {
        // Must follow a successful connectPrinter on this same instance; otherwise this throws
        // instead of calling back.
        if (!isConnected.get()) {
            throw new IllegalStateException("you must connect device before print");
        }
        // If the user is not logged in and there is a context, a toast is shown and nothing else
        // happens. With a null context, the call falls through to checkPrintContext.
        if (!CourierSDK.instance().isLogin()) {
            if (context != null) {
                Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // If checkPrintContext rejects, this path never calls the callback, unlike
        // printWithSocket, which reports CHECK_LOGIN_FAIL.
        if (CourierSDK.instance().checkPrintContext(context, "commonBluetoothPrintBSHT")) {
            request(pdfData, templateURL, cpCode, signature, new MyRequestCallback(1, callback));
        }
    }

    /**
     * 直接传递初始化蓝牙，打印时使用此方法
     */
    public void printWithSocket(final String deviceType, final String pdfData, final String templateURL, final String cpCode, final String signature, final BluetoothSocket bluetoothSocket, final CNCBluetoothPrinterProtocol.PrintCallback callback) {
        // With a null context the whole call is skipped, and the callback is never called.
        if (context != null){
            AbstractPrinterFactory printerFactory = BluetoothPrinterManager.getInstance().getPrinter(deviceType);
            // An unknown device type throws here, before the login check.
            if (printerFactory == null) {
                throw new IllegalArgumentException("not support device");
            }

            if (!CourierSDK.instance().isLogin()) {
                Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_LONG).show();
                return;
            }

            // The factory is selected and given the caller's socket before the request.
            // MyRequestCallback later resets the socket of that same selected manager.
            if (CourierSDK.instance().checkPrintContext(context, "commonBluetoothPrintZTO")) {
                BluetoothPrinterManager.getInstance().selectPrinterFactory(deviceType);
                CNCBluetoothCentralManagerProtocol centralManager = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
                centralManager.initPrinterWithSocket(bluetoothSocket);
                request(pdfData, templateURL, cpCode, signature, new MyRequestCallback(0, callback));
            } else {
                callback.onPrintFail(CHECK_LOGIN_FAIL);
            }
        }
    }


    /**
     *  开启蓝牙扫描
     */
    public void startScan(BluetoothHelper.DeviceAddedListener listener) {
        if (context != null) {
            BluetoothHelper helper = BluetoothHelper.getInstance(context);
            // The listener is set before the scan starts.
            helper.setDeviceAddedListener(listener);
            helper.scanDevice();
        }
    }

    //停止蓝牙扫描
    public void stopScan() {
        if (context != null) {
            BluetoothHelper.getInstance(context).stopScan();
        }
    }

    /**
     * The outcome of request. Success carries the parsed response. Failure carries no detail, and
     * MyRequestCallback turns it into REQUEST_FAIL.
     */
    public interface RequestCallback {
        void onRequestFail();
        void onRequestSuccess(CommonPrinterResponse response);
    }


}
