/*
 * Checks printing through CNCCommonPrinterHelper on a Robolectric Bluetooth adapter whose only
 * bonded device is named QR-386. Each test starts the SDK, signs user e20 in and builds a fresh
 * helper on a new activity. The shared callbacks append outcomes to events in order, so assertions
 * compare the whole sequence. The bytes written to the printer's socket are read back, and
 * TopGatewayApi's common-print handler is swapped to test a failed render.
 */
package com.milavan.sdk.cnbluetoothprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.common.SdkStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.TopGatewayApi;

/** A page prints a waybill on the paired printer through the SDK's common printer helper. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * An ordered log of connect and print outcomes. The tests wait on its size.
     */
    private final List<String> events = new ArrayList<>();
    private final CNCBluetoothCentralManagerProtocol.ConnectCallback connected = new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
        @Override
        public void onConnectFail(String message) {
            events.add("fail " + message);
        }

        @Override
        public void onConnectSuccess() {
            events.add("connected");
        }
    };
    private final CNCBluetoothPrinterProtocol.PrintCallback printed = new CNCBluetoothPrinterProtocol.PrintCallback() {
        @Override
        public void onPrintSuccess() {
            events.add("printed");
        }

        @Override
        public void onPrintFail(int code) {
            events.add("print fail " + code);
        }
    };
    private CNCCommonPrinterHelper helper;
    private BluetoothDevice printer;

    @After
    public void signOut() {
        SdkStart.signOut();
    }

    @Before
    public void start() throws Exception {
        // SDK start and sign-in come before the adapter setup, and signOut in @After undoes them.
        SdkStart.start();
        SdkStart.signIn("e20");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be enabled and list the device as bonded for the helper to find it, and
        // the name QR-386 decides the printer model.
        shadowOf(adapter).setEnabled(true);
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("QR-386");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        helper = new CNCCommonPrinterHelper(Robolectric.setupActivity(Activity.class));
    }

    /** the paired printer of that name */
    private static String pairedAddress(String name) {
        // Looks the address up in the bonded set, returning null when no device has that name.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (name.equals(device.getName())) return device.getAddress();
        }
        return null;
    }

    @Test
    public void aPairedPrinterIsConnectedByNameAndPrintsTheRenderedWaybill() throws Exception {
        assertTrue(helper.getSupportedPrinterType().contains("QR-386"));
        helper.connectPrinter(pairedAddress("QR-386"), "QR-386", connected);
        SdkStart.await(() -> !events.isEmpty());
        assertEquals(List.of("connected"), events);
        // getConnectedDevice returns JSON with the address and a brandType, and QR-386 gives
        // brandType 3.
        assertEquals("00:11:22:33:44:55", helper.getConnectedDevice().getString("address"));
        assertEquals(3, helper.getConnectedDevice().getIntValue("brandType"));

        helper.print("{\"mailNo\":\"YT1001\"}", "https://templates.example/yt.xml", "YTO", "sig", printed);
        SdkStart.await(() -> events.size() > 1);
        assertEquals("printed", events.get(1));
        // The printed bytes are read back from the socket output sink of the central manager of
        // the selected printer factory.
        InputStream paper = shadowOf(BluetoothPrinterManager.getInstance().getSelectedPrinterFactory()
                .createBluetoothCentralManager().getSocket()).getOutputStreamSink();
        byte[] buffer = new byte[paper.available()];
        paper.read(buffer);
        String printed = new String(buffer, StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("<text name=\"mailNo\">YT1001</text>"));

        // the gateway answers success without print data: the print fails
        String api = "milavan.guoguo.courier.waybill.commonprint";
        // Map.put returns the previous handler, which the finally block restores so later prints
        // render normally.
        TopGatewayApi.Api render = TopGatewayApi.APIS.put(api, p -> null);
        try {
            helper.print("{\"mailNo\":\"YT1001\"}", "https://templates.example/yt.xml", "YTO", "sig", this.printed);
            SdkStart.await(() -> events.size() > 2);
            // An empty render answer is reported through onPrintFail with REQUEST_FAIL.
            assertEquals("print fail " + CNCCommonPrinterHelper.REQUEST_FAIL, events.get(2));
        } finally {
            TopGatewayApi.APIS.put(api, render);
        }
        helper.disconnect();
    }

    @Test
    public void aPagePrintsAsSoonAsThePrinterIsConnected() throws Exception {
        helper.connectPrinter(pairedAddress("QR-386"), "QR-386", new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
            @Override
            public void onConnectFail(String message) {
                events.add("fail " + message);
            }

            @Override
            public void onConnectSuccess() {
                // Printing starts from inside onConnectSuccess. This callback records no
                // "connected" entry, so events holds only "printed".
                helper.print("{\"mailNo\":\"YT1002\"}", "https://templates.example/yt.xml", "YTO", "sig", printed);
            }
        });
        SdkStart.await(() -> !events.isEmpty());
        assertEquals(List.of("printed"), events);
        helper.disconnect();
    }

    @Test
    public void aModelTheSdkDoesNotSupportIsRefused() {
        helper.connectPrinter(pairedAddress("QR-386"), "XP-58", connected);
        // The refusal is synchronous: events already holds the not_support_device message, and no
        // device is recorded as connected.
        assertEquals(List.of("fail " + helper.context.getString(com.milavan.sdk.user.R.string.not_support_device)), events);
        assertEquals(0, helper.getConnectedDevice().size());
    }
}
