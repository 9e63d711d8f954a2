/*
 * Scanner driver for the models in supportedModels. It listens for the scanner service's broadcast
 * and passes each barcode to DeviceManager.updateCode. register subscribes the receiver and then
 * broadcasts a scanner-button-down intent. connect and disconnect do nothing.
 */
package app.scan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvoro.android.base.tool.device.DeviceManager;

import java.util.Arrays;
import java.util.List;

public class NeolixScanReceiver implements ScannerDriver {
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.server.scannerservice.broadcast".equals(intent.getAction())) {
                // getStringExtra gives null when "scannerdata" is absent, and that null is passed
                // on as the barcode.
                String barcode = intent.getStringExtra("scannerdata");
                DeviceManager.getInstance().updateCode(barcode);
            }
        }
    };

    @Override
    public void connect(Context context) {

    }

    @Override
    public void disconnect(Context context) {

    }

    @Override
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.scannerservice.broadcast");
        // The scanner service is another app: on Android 13+ its broadcasts need an exported receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        context.sendBroadcast(new Intent("android.intent.action.SCANNER_BUTTON_DOWN"));
    }

    @Override
    public void unregister(Context context) {
        try {
            // Android throws when the receiver is not registered, so an early or repeated
            // unregister is logged and ignored.
            context.unregisterReceiver(receiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final List<String> supportedModels = Arrays.asList("Neolix 1-C-G");

    public static boolean isSupportedDevice() {
        // The device model must match a list entry exactly, including case.
        return supportedModels.contains(Build.MODEL);
    }
}
