/*
 * Scanner driver that is itself the broadcast receiver. register first broadcasts a configuration
 * intent telling the scanner to send results on this app's own action under the extra key "data".
 * It then subscribes to that action and to the scanner's GET_SCAN_INFO action. Results with an
 * image path go to DeviceManager.updateInfo, and plain barcodes go to updateCode.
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

public class NlsScanReceiver extends BroadcastReceiver implements ScannerDriver {

    @Override
    public void connect(Context context) {

    }

    @Override
    public void disconnect(Context context) {

    }

    @Override
    public void register(Context context) {
        // Any Throwable from sending the configuration or registering is logged and swallowed, so
        // register never throws.
        try {
            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            // Broadcast action the scanner sends its results with
            intent.putExtra("BROADCAST_OUTPUT_ACTION", "com.ixvoro.android.receivescanaction");
            // Extra key that carries the scan result
            intent.putExtra("BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1", "data");
            context.sendBroadcast(intent);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixvoro.android.receivescanaction");
            filter.addAction("com.nlscan.action.GET_SCAN_INFO");
            // The scanner service is another app: on Android 13+ its broadcasts need an exported receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void unregister(Context context) {
        try {
            // Unregistering a receiver that is not registered throws, so the error is logged and
            // ignored.
            context.unregisterReceiver(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // GET_SCAN_INFO carries the barcode under "scanresult" and an image path under "imgpath".
        // The early return skips the own-action check.
        if ("com.nlscan.action.GET_SCAN_INFO".equals(action)) {
            String barcode = intent.getStringExtra("scanresult");
            String savePath = intent.getStringExtra("imgpath");
            DeviceManager.getInstance().updateInfo(barcode, savePath);
            return;
        }

        // Results on the configured action use the "data" key that register set.
        if ("com.ixvoro.android.receivescanaction".equals(action)) {
            String barcode = intent.getStringExtra("data");
            DeviceManager.getInstance().updateCode(barcode);
        }
    }

    public static final List<String> supportedModels = Arrays.asList("NLS-NFT10");

    public static boolean isSupportedDevice() {
        // Only the exact model string NLS-NFT10 matches.
        return supportedModels.contains(Build.MODEL);
    }
}
