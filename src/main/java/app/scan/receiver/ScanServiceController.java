/*
 * Drives a vendor decoder service through broadcasts and a content provider. connect starts the
 * service and sets connected. When the service announces onDecoderServiceReady, the receiver
 * replies with a connect command carrying this package's name. After that, decoded barcodes arrive
 * as broadcasts and go to DeviceManager, and hardware key-down broadcasts trigger single or
 * continuous scans, but only while connected is true. disconnect clears the flag and sends a
 * disconnect command.
 */
package app.scan.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixvoro.android.base.tool.device.DeviceManager;

import java.util.Arrays;
import java.util.List;

public class ScanServiceController implements ScannerDriver
{
    public static final List<String> supportedModels = Arrays.asList("IWRIST i9");


    public static boolean isSupportedDevice() {
        return supportedModels.contains(Build.MODEL);
    }

    /**
     * This is the provider that hasScanTrigger queries for the service's scanning state.
     */
    public Uri serviceUri;

    public ScanServiceController() {
        serviceUri = Uri
                           .parse("content://com.eastaeon.scandecoderservice.ScanServiceContentProvider");
    }

    /**
     * Only connect sets this and only disconnect clears it. register leaves it alone, so key
     * broadcasts are ignored until connect is called.
     */
    public boolean connected;
    public BroadcastReceiver scanReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // This app's own action also carries a save path, so it goes to updateInfo and returns
            // before the other checks.
            if ("com.ixvoro.android.receivescanaction".equals(action)) {
                String barcode = intent.getStringExtra("data");
                String savePath = intent.getStringExtra("extra_save_path");
                DeviceManager.getInstance().updateInfo(barcode, savePath);
                return;
            }

            // Scan result from the decoder service
            if ("com.android.receive_scan_action".equals(action)) {
                String barcode = intent.getStringExtra("data");
                DeviceManager.getInstance().updateCode(barcode);
            }

            // Scan failure from the decoder service; the details are read but not used
            if ("com.android.receive_scan_fail_action".equals(action)) {
                int failType = intent.getIntExtra("failType", 0);
                String failDetail = intent.getStringExtra("failDetail");
            }

            // Once the decoder service is ready, ask it to connect to this package
            if ("com.eastaeon.receive_scan_control_action".equals(action)) {
                String command = intent.getStringExtra("command");
                if (TextUtils.equals(command, "onDecoderServiceReady")) {
                    Intent i = new Intent("com.eastaeon.scan_service_control_action");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("command", "connect");
                    i.putExtra("packageName", context.getPackageName());
                    context.sendBroadcast(i);
                }
            }

            // Key events are dropped while disconnected, even though the receiver stays
            // registered.
            if (connected) {
                if ("com.eastaeon.scankey.KEY_DOWN".equals(action)) {
                    int keyCode = intent.getIntExtra("keycode", 0);
                    // Hardware scan keys: 284 and 285 scan once, 286 toggles continuous scanning
                    switch (keyCode) {
                        case 284:
                        case 285:
                            startScanOnce(context);
                            break;
                        case 286:
                            // Acts as a toggle: it asks the provider whether a scan is running,
                            // then starts or stops scanning to match.
                            if (!hasScanTrigger(context)) {
                                startScan(context);
                            }
                            else {
                                stopScan(context);
                            }
                            break;
                    }
                }
            }
        }
    };


    /**
     * Subscribes to results, failures, control replies, key-down events and this app's own action.
     * Registration is separate from connect, and key handling needs both.
     */
    @Override
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.android.receive_scan_action");
        filter.addAction("com.android.receive_scan_fail_action");
        filter.addAction("com.eastaeon.receive_scan_control_action");
        filter.addAction("com.eastaeon.scankey.KEY_DOWN");
        filter.addAction("com.ixvoro.android.receivescanaction");

        // The scanner service is another app: on Android 13+ its broadcasts need an exported receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(scanReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(scanReceiver, filter);
        }
    }

    @Override
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(scanReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(Context context) {
        // The connected guard means a second connect neither restarts the service nor sleeps
        // again.
        if (!connected) {
            connected = true;

            // Start the vendor decoder service
            Intent i = new Intent();
            i.setComponent(new ComponentName("com.eastaeon.scandecoderservice",
                    "com.eastaeon.scandecoderservice.ScanService"));
            // The 300 ms sleep that follows blocks the calling thread before connect returns.
            context.startService(i);
            try {
                Thread.sleep(300);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void disconnect(Context context) {
        // Does nothing when not connected, so a disconnect without a prior connect sends no
        // command.
        if (connected) {
            connected = false;

            Intent i = new Intent("com.eastaeon.scan_service_control_action");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("command", "disconnect");
            i.putExtra("packageName", context.getPackageName());
            context.sendBroadcast(i);
            try {
                Thread.sleep(300);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The provider reports its state through getType; "0" means not scanning
    public boolean hasScanTrigger(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The cursor is closed without being read, and the answer comes from getType. Any type
        // other than "0", including null, counts as scanning.
        Cursor cursor = resolver.query(serviceUri, null, null, null, null);
        if (cursor != null) {
            cursor.close();
        }
        String type = resolver.getType(serviceUri);
        return !TextUtils.equals("0", type);

    }

    /**
     * Starts continuous scanning. It ends with stopScan, which key 286 sends when hasScanTrigger
     * reports a scan in progress.
     */
    public void startScan(Context context) {
        Intent i = new Intent("com.eastaeon.scan_service_control_action");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("command", "startScan");
        i.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(i);
    }

    /**
     * Holds the time of the last accepted single-scan request. It starts at 0, so the first press
     * passes.
     */
    public long lastScanTime;
    public void startScanOnce(Context context) {
        // Ignore key presses less than 300 ms apart
        if (System.currentTimeMillis() - lastScanTime < 300) {
            return;
        }
        // For example, if a press is accepted at 1000 ms, a press at 1200 ms (gap 200) is dropped.
        // One at 1350 ms (gap 350) sends the command and becomes the new lastScanTime.
        lastScanTime = System.currentTimeMillis();

        Intent i = new Intent("com.eastaeon.scan_service_control_action");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("command", "startScanOneTimes");
        i.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(i);
    }

    public void stopScan(Context context) {
        Intent i = new Intent("com.eastaeon.scan_service_control_action");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("command", "stopScan");
        i.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(i);
    }


}
