/*
 * Scanner driver for the models in supportedModels that is itself the broadcast receiver. register
 * reconfigures the scanner service to deliver barcodes as broadcasts on this app's action with no
 * end character, then subscribes to that action. Each barcode goes to DeviceManager.updateCode.
 * connect and disconnect do nothing.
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

public class PdtScanReceiver extends BroadcastReceiver implements ScannerDriver {
    @Override
    public void connect(Context context) {

    }

    @Override
    public void disconnect(Context context) {

    }

    @Override
    public void register(Context context) {
        try {
            Intent intent = new Intent("com.android.scanner.service_settings");
            // The action set here must match the one added to the filter below, or no results are
            // received.
            intent.putExtra("action_barcode_broadcast", "com.ixvoro.android.receivescanaction");
            intent.putExtra("barcode_send_mode", "BROADCAST");
            intent.putExtra("endchar", "NONE");
            context.sendBroadcast(intent);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixvoro.android.receivescanaction");
            // The scanner service is another app: on Android 13+ its broadcasts need an exported receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Context context) {
        try {
            // Unregistering a receiver that was never registered throws, so the error is logged
            // and ignored.
            context.unregisterReceiver(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ixvoro.android.receivescanaction".equals(intent.getAction())) {
            // The "data" extra is preferred and "scannerdata" is the fallback. A broadcast with
            // neither extra is ignored.
            if (intent.hasExtra("data")) {
                String barcode = intent.getStringExtra("data");
                DeviceManager.getInstance().updateCode(barcode);
            }
            else if (intent.hasExtra("scannerdata")) {
                String barcode = intent.getStringExtra("scannerdata");
                DeviceManager.getInstance().updateCode(barcode);
            }
        }
    }

    /**
     * Entries are compared with Build.MODEL by exact, case-sensitive equality, so each variant
     * name needs its own entry.
     */
    public static final List<String> supportedModels = Arrays.asList("CRUISE",
            "CRUISE 8T",
            "CRUISE Ge",
            "PDT-90P",
            "PDT-90F",
            "PDT-6LP",
            "PDT-APAD",
            "PDT-900",
            "AUTOIDPAD",
            "thimfone",
            "BLQ",
            "C50",
            "SD55"
            );

    public static boolean isSupportedDevice() {
        return supportedModels.contains(Build.MODEL);
    }
}
