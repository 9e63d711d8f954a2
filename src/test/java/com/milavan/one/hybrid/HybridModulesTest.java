/*
 * Drives each hybrid bridge module the way a page would, either through the Weex instance of a
 * TestHybridActivity opened on a weex route, or through the H5 plugin manager, and checks what
 * reaches the page. Weex answers collect in the shared answers list through one JSCallback, while
 * H5 answers collect in the results of the H5BridgeContext that h5 returns. Answers that arrive
 * later are read with await, which runs the main looper until something arrives. A StubServer runs
 * around each test for the download calls, and Note, NoteDao and CNCNotes give a DAO module an
 * in-memory SQLite table.
 */
package com.milavan.one.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.sdk.app.AuthTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.one.hybrid.common.base.BaseCNCDao;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.component.CNCSlideUnlock;
import com.milavan.one.hybrid.common.component.WXViewpager;
import com.milavan.one.hybrid.common.component.WXZbarScannerView;
import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.module.CNCZbarScan;
import com.milavan.one.hybrid.common.module.CNWXPickerModule;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.TimePickerView;
import com.milavan.sdk.common.SdkStart;
import com.milavan.weex.sdk.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.FileApi;
import stubserver.OssApi;
import stubserver.StubServer;

/** Part 2 of the bridge as pages use it: each module called through the Weex or H5 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HybridModulesTest {
    /**
     * Held in arrival order and read from the test thread while modules may append from others,
     * hence a copy-on-write list; last() and await read the newest entry.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * One callback serves every weex call; both invoke variants append, so keep-alive answers are
     * checked the same way as one-shot ones.
     */
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };
    private TestHybridActivity host;
    private StubServer server;

    @Before
    public void start() throws Exception {
        // setup() runs create, start and resume, and the activity renders in onCreate, so page()
        // already holds a live Weex instance when a test begins.
        host = Robolectric.buildActivity(TestHybridActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://weex?url=https%3A%2F%2Fpages.example%2Fa.js"))).setup().get();
        // A fresh server per test, stopped in stop(), so files put into FileApi are served at
        // server.url().
        server = new StubServer().start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * args is a JSON array of positional arguments; the return value is whatever the module method
     * returns directly (totalCount relies on it), while asynchronous answers go to callback.
     */
    private Object weex(String module, String method, String args) {
        return host.page().callModule(module, method, args, callback);
    }

    private H5BridgeContext h5(String action, String param) {
        // An H5 page is opened before each dispatch so the plugins have a page to answer to.
        NebulaUtil.createPageAsync(host, "https://pages.example/h5.html", null, null);
        H5BridgeContext page = new H5BridgeContext();
        // dispatch must return true, meaning some plugin took the action; its answers pile up in
        // page.results.
        assertTrue(NebulaUtil.getH5Service().getPluginManager().dispatch(new H5Event(action, JSONObject.parseObject(param)), page));
        return page;
    }

    /** the answer of a module that answers from another thread or after the main looper ran */
    private static <T> T await(List<T> list) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // posted answers get delivered.
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If nothing arrived, get(-1) throws and the test fails; otherwise the newest answer wins,
        // not the first.
        return list.get(list.size() - 1);
    }

    private HybridResponse last() {
        // Only valid when the newest answer is a HybridResponse; the date pickers answer with a
        // Map, so those tests read answers directly.
        return (HybridResponse) answers.get(answers.size() - 1);
    }

    @Test
    public void pickersAnswerTheChoiceOrTheCancel() {
        // The outer array is the argument list and the inner array is the group of models.
        weex("CNCPicker", "pickOneGroup", "[[{\"name\":\"SF\",\"code\":\"sf\"},{\"name\":\"EMS\",\"code\":\"ems\"}]]");
        SinglePickerView group = (SinglePickerView) ShadowDialog.getLatestDialog();
        // Wheel value 1 is the second model, so the answer's code is "ems"; toJSON turns the data
        // into a Map whatever its class.
        group.wheel.setValue(1);
        group.confirm.performClick();
        assertEquals("ems", ((Map<?, ?>) JSONObject.toJSON(last().data)).get("code"));
        assertFalse(group.isShowing());

        // H5 passes the models under a "models" key; confirming with the wheel untouched picks
        // index 0, the first name.
        H5BridgeContext page = h5("CNCPicker.pickOneGroup", "{\"models\":[{\"name\":\"SF\"},{\"name\":\"EMS\"}]}");
        ((SinglePickerView) ShadowDialog.getLatestDialog()).confirm.performClick();
        assertEquals("SF", page.results.get(0).getJSONObject("data").getString("name"));

        // the Weex picker takes the index as the page's script gives it, an integer
        WXSDKEngine.registerModule("CNWXPickerModule", CNWXPickerModule.class);
        weex("CNWXPickerModule", "pick", "[{\"items\":[\"a\",\"b\",\"c\"],\"index\":2,\"title\":\"t\"}]");
        SinglePickerView pick = (SinglePickerView) ShadowDialog.getLatestDialog();
        assertEquals(2, pick.wheel.getValue());
        // Cancel on this picker is expected to add no answer, so the count before and after must
        // match.
        int before = answers.size();
        pick.cancel.performClick();
        assertEquals(before, answers.size());

        // The date is read with the page's own pattern, so "05/03/2021" is day 5 of month 3; after
        // the day wheel moves to 6 the same pattern writes "06/03/2021".
        weex("CNCPicker", "pickDate", "[{\"selectedDate\":\"05/03/2021\",\"dateFormat\":\"dd/MM/yyyy\",\"title\":\"day\"}]");
        TimePickerView date = (TimePickerView) ShadowDialog.getLatestDialog();
        assertEquals(2021, date.year.getValue());
        date.day.setValue(6);
        date.confirm.performClick();
        // This picker answers a Map with didFinish and a CNPickModel rather than a HybridResponse.
        Map<?, ?> chosen = (Map<?, ?>) answers.get(answers.size() - 1);
        assertEquals(true, chosen.get("didFinish"));
        assertEquals("06/03/2021", ((CNPickModel) chosen.get("data")).data);

        // Dates here are year-month strings, with start and end bounding the wheels.
        weex("CNWXPickerModule", "pickDate", "[{\"selectedDate\":\"2021-03\",\"startDate\":\"2020-01\",\"endDate\":\"2022-12\"}]");
        ((TimePickerView) ShadowDialog.getLatestDialog()).cancel.performClick();
        // The looper is idled before reading, so an answer posted to the main thread is counted.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> canceled = (Map<?, ?>) answers.get(answers.size() - 1);
        assertEquals(false, canceled.get("didFinish"));
    }

    @Test
    public void aPickerWithoutItemsOpensEmpty() {
        WXSDKEngine.registerModule("CNWXPickerModule", CNWXPickerModule.class);
        // No items and no index: the dialog must still open, with the wheel at 0.
        weex("CNWXPickerModule", "pick", "[{\"items\":[],\"title\":\"t\"}]");
        SinglePickerView pick = (SinglePickerView) ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        assertEquals(0, pick.wheel.getValue());
    }

    @Test
    public void voicePlaysPromptsSpellsAndSpeaks() throws Exception {
        weex("CNCVoice", "success", "[]");
        // The prompt sounds play through VoiceUtils.soundPool, whose shadow records each resource
        // played.
        assertTrue(shadowOf(VoiceUtils.soundPool).wasResourcePlayed(R.raw.common_zh_success));
        h5("CNCVoice.tts", "{\"text\":\"A7\"}");
        // "A7" is spelled one character at a time as queued sounds; a second of looper time lets
        // both play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(VoiceUtils.soundPool).wasResourcePlayed(R.raw.voice_a));
        assertTrue(shadowOf(VoiceUtils.soundPool).wasResourcePlayed(R.raw.voice_7));

        // voicePlay takes its options as one URL-encoded JSON string.
        weex("CNCVoice", "voicePlay", "[\"" + URLEncoder.encode("{\"text\":\"到站了\",\"rate\":0.5}") + "\"]");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The listener is fired by hand with SUCCESS; speaking only follows init, and is polled
        // for up to two seconds since it may happen off the test thread.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 200 && tts.getLastSpokenText() == null; i++) Thread.sleep(10);
        assertEquals("到站了", tts.getLastSpokenText());
    }

    @Test
    public void photosReachWeexThroughTheHostAndH5ThroughTheResultManager() throws Exception {
        weex("CNCPhoto", "takePhoto", "[]");
        // takePhoto is expected to start the camera for result with request code 30003 and an
        // output uri in EXTRA_OUTPUT.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(30003, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The result comes back through the host activity with no data, so photoURL must be the
        // output uri given to the camera.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output.toString(), ((Map<?, ?>) last().data).get("photoURL"));

        H5BridgeContext page = h5("CNCPhoto.selectPhotoFromAlbum", "{}");
        // The album pick uses request code 30002; its result reaches the H5 side through
        // H5ActivityResultManager rather than the host.
        assertEquals(30002, shadowOf(host).getNextStartedActivityForResult().requestCode);
        H5ActivityResultManager.getInstance().sendResult(30002, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", page.results.get(0).getJSONObject("data").getString("photoURL"));

        File photo = new File(BitmapUtils.getPhotoDir(host), "old.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        // A file inside BitmapUtils.getPhotoDir is removed and answered as success.
        weex("CNCPhoto", "removePhoto", "[\"" + photo.getPath() + "\"]");
        assertTrue(last().success);
        assertFalse(photo.exists());
        // a file beside the photo folder stays
        File other = new File(host.getFilesDir(), "notes.txt");
        Files.write(other.toPath(), new byte[]{1});
        // The path begins with the photo folder but climbs out with "..", and the expected answer
        // is failure with the file untouched.
        weex("CNCPhoto", "removePhoto", "[\"" + photo.getParent() + "/../notes.txt\"]");
        assertFalse(last().success);
        assertTrue(other.exists());
    }

    @Test
    public void locationAnswersOneFixOrWhyNot() throws Exception {
        // No location permission has been granted yet; the expected answer code is "12".
        weex("CNCLocation", "getLocation", "[]");
        assertEquals("12", last().code);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) host.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Fine location is granted and GPS enabled before asking, so a request can be made.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        H5BridgeContext page = h5("CNCLocation.getLocation", "{}");
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The fix arrives through the location listener after dispatch, which is why the answer is
        // awaited.
        shadowOf(lm).simulateLocation(fix);
        JSONObject located = await(page.results);
        assertTrue(located.getBooleanValue("success"));
        assertEquals(120.15, located.getJSONObject("data").getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void paymentAnswersUnpaidAndAuthGivesTheAuthCode() throws Exception {
        weex("CNCPay", "doPay", "[\"app_id=1&biz_content=x\"]");
        // The pay answer comes later; with nothing set up it must be unsuccessful with code
        // "6001".
        HybridResponse paid = (HybridResponse) await(answers);
        assertFalse(paid.success);
        assertEquals("6001", paid.code);

        // AuthTask.app is a static hook taking the auth info string; it parses it as a query and
        // builds the code from target_id, so "target_id=77" gives "AC-77".
        AuthTask.app = info -> "resultStatus={9000};memo={};result={success=\"true\"&auth_code=\"AC-"
                + Uri.parse("?" + info).getQueryParameter("target_id") + "\"&result_code=\"200\"}";
        try {
            H5BridgeContext page = h5("CNCPay.getAuthCode", "{\"param\":\"apiname=auth&target_id=77\"}");
            assertEquals("AC-77", await(page.results).getJSONObject("data").getString("authCode"));
        } finally {
            // Reset in finally so the static hook cannot leak into other tests.
            AuthTask.app = null;
        }
    }

    @Test
    public void uploadsGoIntoTheSdksOssAndDownloadsAreListedAndRemoved() throws Exception {
        // The SDK is started before the upload, which goes through it.
        SdkStart.start();
        File sheet = new File(host.getFilesDir(), "sheet.txt");
        Files.write(sheet.toPath(), "route 7".getBytes());
        weex("CNCUploadImage", "upload", "[{\"path\":\"" + sheet.getPath() + "\",\"bucketName\":\"b\",\"bizCode\":\"sheet\"}]");
        String address = (String) ((HybridResponse) await(answers)).data;
        // The answer is an object url under bucket "b" with a "sheet_" prefix; its last path
        // segment is the object key.
        assertTrue(address, address.startsWith("http://b.oss-cn-hangzhou.aliyuncs.com/sheet_"));
        // OssApi.objects keys entries as bucket/key, so the stored bytes must be the file's
        // content.
        assertEquals("route 7", new String(OssApi.objects.get("b/" + address.substring(address.lastIndexOf('/') + 1))));

        // Put into FileApi so the stub server serves these bytes for name=sheet.txt.
        FileApi.files.put("sheet.txt", "route 7".getBytes());
        String url = server.url() + "files/download?name=sheet.txt";
        // Cleared because await returns as soon as the list is non-empty, which would otherwise
        // hand back the upload answer.
        answers.clear();
        String param = "{\"name\":\"sheet.txt\",\"downloadUrl\":\"" + url + "\"}";
        // The download parameters go as one URL-encoded JSON string.
        weex("CNCDownloadFile", "download", "[\"" + URLEncoder.encode(param, "utf-8") + "\"]");
        String path = (String) ((Map<?, ?>) ((HybridResponse) await(answers)).data).get("path");
        assertEquals("route 7", new String(Files.readAllBytes(new File(path).toPath())));
        weex("CNCDownloadFile", "queryDownloadedFileList", "[]");
        // The list holds names only, so the downloaded file must appear as "sheet.txt".
        assertEquals(List.of("sheet.txt"), ((Map<?, ?>) last().data).get("list"));
        weex("CNCDownloadFile", "removeDownloadedFile", "[\"sheet.txt\"]");
        assertTrue(last().success);
        assertFalse(new File(path).exists());

        H5BridgeContext page = h5("CNCDownloadFile.download", "{\"name\":\"missing.pdf\",\"downloadUrl\":\"" + server.url() + "files/download?name=missing.pdf\"}");
        // A name the server does not have must be answered with code "1006".
        assertEquals("1006", await(page.results).getString("code"));
    }

    @Test
    public void aDownloadWithoutParametersIsAnsweredAsABadArgument() {
        // An empty parameter string must be answered with code "1004".
        weex("CNCDownloadFile", "download", "[\"\"]");
        assertEquals("1004", last().code);
    }

    /** an NV21 frame whose luminance shows a QR code of the text */
    private static byte[] qrFrame(Camera.Size size, String text) throws Exception {
        // The code is drawn height by height so it fits the frame's rows.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 is a full-size luminance plane followed by an interleaved chroma plane of half that
        // size; a 640 by 480 frame takes 307200 plus 153600, 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 makes the chroma neutral; only the luminance plane is overwritten below.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                nv21[y * size.width + x] = x < m.getWidth() && m.get(x, y) ? 0 : (byte) 255;
        return nv21;
    }

    @Test
    public void scannerComponentAndScanModuleGiveTheCodeToThePage() throws Exception {
        WXDomObject dom = new WXDomObject("scan1");
        // The "result" event must be registered on the dom object for the component to fire it.
        dom.getEvents().add("result");
        // Built through the first constructor of the class registered under "cnc-scanner", with
        // the page instance, the dom object and no parent.
        WXZbarScannerView scanner = (WXZbarScannerView) WXSDKEngine.getComponent("cnc-scanner")
                .getConstructors()[0].newInstance(host.page(), dom, null);
        scanner.getHostView();
        scanner.setProperty("codeType", "QRCODE");
        // Resume opens the camera, so getCamera returns one and its preview size shapes the frame.
        scanner.onActivityResume();
        Camera camera = scanner.scannerView.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(size, "SF1234"));
        // Events are recorded by the page as "ref:event", so the decoded QR frame gives
        // "scan1:result".
        assertEquals(List.of("scan1:result"), host.page().events);
        scanner.setProperty("codeType", "CODE128");
        // With CODE128 set, the same QR frame must add no event.
        shadowOf(camera).invokePreviewCallback(qrFrame(size, "SF1234"));
        assertEquals(1, host.page().events.size());
        scanner.onActivityPause();
        // Pause must release the camera.
        assertNull(scanner.scannerView.getCamera());

        WXSDKEngine.registerModule("CNCZbarScan", CNCZbarScan.class);
        weex("CNCZbarScan", "startScan", "[\"cp://zbarscan?type=all\"]");
        // startScan opens the given route as an activity.
        assertEquals("cp://zbarscan?type=all", shadowOf(host).getNextStartedActivity().getDataString());
        // The scan result comes back as a local broadcast carrying SCAN_RESULT_DATA; the module is
        // expected to pass it on as a global event of that name with the text under "json".
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("com.milavan.wireless.action.zbarscan").putExtra("SCAN_RESULT_DATA", "SF99"));
        shadowOf(Looper.getMainLooper()).idle();
        Map.Entry<String, Map<String, Object>> event = host.page().globalEvents.get(host.page().globalEvents.size() - 1);
        assertEquals("SCAN_RESULT_DATA", event.getKey());
        assertEquals("SF99", event.getValue().get("json"));
    }

    @Test
    public void inputPagerAndSlideUnlockComponents() throws Exception {
        // The input is built through its registered class's first constructor, with four
        // arguments.
        com.milavan.one.hybrid.common.component.WXInput input = (com.milavan.one.hybrid.common.component.WXInput)
                WXSDKEngine.getComponent("cnc-input").getConstructors()[0].newInstance(host.page(), new WXDomObject("in"), null, false);
        input.getHostView().setText("SF1234");
        input.setSelection(2, 4);
        assertEquals(2, input.getHostView().getSelectionStart());
        input.selectAll();
        // selectAll runs to the end of "SF1234", six characters.
        assertEquals(6, input.getHostView().getSelectionEnd());

        WXViewpager pager = new WXViewpager(host.page(), new WXDomObject("pg"), null);
        // The pager shows ten pages, and turning to page 3 raises the toast "ha: 3".
        assertEquals(10, pager.getHostView().getAdapter().getCount());
        pager.getHostView().setCurrentItem(3);
        assertEquals("ha: 3", ShadowToast.getTextOfLatestToast());

        CNCSlideUnlock unlock = new CNCSlideUnlock(host.page(), new WXDomObject("lock"), null);
        View track = unlock.getHostView();
        // Measured and laid out at 400 by 48 so the drag lengths below are fractions of a known
        // width.
        track.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        track.layout(0, 0, 400, 48);
        track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // A release at x 200, half the width, must not finish.
        track.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 10, 0));
        assertTrue(host.page().events.isEmpty());
        track.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // A drag to x 400, the full width, fires "lock:finished".
        track.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 400, 10, 0));
        assertEquals(List.of("lock:finished"), host.page().events);
        // After finishing, the thumb is back at its start.
        assertEquals(0f, unlock.panGestureView.thumb.getTranslationX(), 0f);
    }

    /** A note as a page keeps it, through a module on BaseCNCDao (the SDK's DAO modules are made so). */
    public static class Note {
        public Long id;
        public String text;
    }

    /**
     * Maps Note onto the NOTE table: column 0 is _id, the key, and column 1 is TEXT; the
     * Properties ordinals, readEntity offsets and bind indices all follow that order.
     */
    public static class NoteDao extends AbstractDao<Note, Long> {
        public static final String TABLENAME = "NOTE";

        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Text = new Property(1, String.class, "text", false, "TEXT");
        }

        static NoteDao open() {
            // A null path gives an in-memory database; the table is created here by hand.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, TEXT TEXT)");
            return new NoteDao(new DaoConfig(new StandardDatabase(db), NoteDao.class));
        }

        NoteDao(DaoConfig config) {
            super(config);
        }

        /**
         * The cursor columns begin at offset, so the key is at offset and the text at offset plus
         * one.
         */
        protected Note readEntity(Cursor c, int offset) {
            Note note = new Note();
            readEntity(c, note, offset);
            return note;
        }

        protected Long readKey(Cursor c, int offset) {
            // A null _id reads back as a null key rather than 0.
            return c.isNull(offset) ? null : c.getLong(offset);
        }

        protected void readEntity(Cursor c, Note note, int offset) {
            note.id = readKey(c, offset);
            note.text = c.getString(offset + 1);
        }

        protected void bindValues(DatabaseStatement s, Note note) {
            // Bindings are cleared first because statements are reused; the id is bound only when
            // set, so a null id leaves the row id to SQLite.
            s.clearBindings();
            if (note.id != null) s.bindLong(1, note.id);
            s.bindString(2, note.text);
        }

        protected void bindValues(SQLiteStatement s, Note note) {
            s.clearBindings();
            if (note.id != null) s.bindLong(1, note.id);
            s.bindString(2, note.text);
        }

        protected Long updateKeyAfterInsert(Note note, long rowId) {
            // The row id SQLite assigned is written back into the note and returned as its key.
            return note.id = rowId;
        }

        protected Long getKey(Note note) {
            return note == null ? null : note.id;
        }

        protected boolean hasKey(Note note) {
            return note.id != null;
        }

        protected boolean isEntityUpdateable() {
            return true;
        }
    }

    public static class CNCNotes extends BaseCNCDao<Note, Long> {
        /**
         * Set by the test before registration and static, so every module instance works on the
         * same table.
         */
        static NoteDao dao;

        public AbstractDao<Note, Long> getDao() {
            return dao;
        }

        public Long parseKey(String key) {
            // Null or empty keys become null, "2" becomes 2L, and text that is not a number throws
            // NumberFormatException.
            return key == null || key.isEmpty() ? null : Long.valueOf(key);
        }

        public Note parseObj(JSONObject obj) {
            // fastjson maps the id and text fields of the page object onto Note.
            return obj == null ? null : obj.toJavaObject(Note.class);
        }
    }

    @Test
    public void daoModuleKeepsAPagesEntities() throws Exception {
        // A fresh in-memory table per run, so counts start from zero.
        CNCNotes.dao = NoteDao.open();
        WeexSDKManager.getInstance().registerModule(CNCNotes.class);
        weex("CNCNotes", "insertOrReplace", "[{\"id\":1,\"text\":\"pick up\"}]");
        weex("CNCNotes", "addAll", "[[{\"id\":2,\"text\":\"deliver\"},{\"id\":3,\"text\":\"sign\"}]]");
        // Notes 1, 2 and 3 are stored; totalCount returns the count directly, not through the
        // callback.
        assertEquals(3L, weex("CNCNotes", "totalCount", "[]"));
        weex("CNCNotes", "load", "[\"2\"]");
        assertEquals("deliver", ((Note) last().data).text);
        weex("CNCNotes", "load", "[\"\"]");
        // An empty key becomes null through parseKey and is answered with "key is empty!".
        assertEquals("key is empty!", last().message);
        weex("CNCNotes", "deleteByKey", "[\"\"]");
        assertEquals("key is empty!", last().message);
        weex("CNCNotes", "deleteByKey", "[\"1\"]");
        // delete takes a WHERE clause that names the table by the alias T.
        weex("CNCNotes", "delete", "[\"WHERE T.TEXT = 'sign'\"]");
        JSONObject all = h5("CNCNotes.loadAll", "{}").results.get(0);
        // After removing note 1 by key and note 3 by clause, only note 2 is left.
        assertEquals(1, all.getJSONArray("data").size());
        assertEquals("deliver", all.getJSONArray("data").getJSONObject(0).getString("text"));
    }
}
