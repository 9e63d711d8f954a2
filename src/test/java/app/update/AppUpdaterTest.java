package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.UpdateApi;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    StubServer server;
    AppUpdater updater;
    Application app;
    byte[] oldApk;
    byte[] newApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StubServer().start();
        updater = AppUpdater.getInstance();
        waitForUpdater();
        // the installed APK is the one the patch is made from; the new one adds to it
        oldApk = Files.readAllBytes(new File(updater.apkSourcePath).toPath());
        newApk = (new String(oldApk, "ISO-8859-1") + "version 2").getBytes("ISO-8859-1");
        updater.setApiUrl(server.url());
        server.update.revision = "2";
        server.update.description = "notes";
        server.update.apk = newApk;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void waitForUpdater() throws Exception {
        java.util.concurrent.FutureTask<Void> done = new java.util.concurrent.FutureTask<>((Callable<Void>) () -> null);
        updater.getExecutor().execute(done);
        done.get();
    }

    /** the package manager (the host) reads the downloaded APK as one signed like the installed app */
    void signedLikeInstalled(boolean same) throws Exception {
        Signature installed = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{installed};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{same ? installed : new Signature("0304")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(app.getFileStreamPath("update-2.apk").getAbsolutePath(), archive);
    }

    byte[] bsdiff(byte[] from, byte[] to) throws Exception {
        File dir = Files.createTempDirectory("bsdiff").toFile();
        File a = new File(dir, "a"), b = new File(dir, "b"), p = new File(dir, "p");
        Files.write(a.toPath(), from);
        Files.write(b.toPath(), to);
        assertEquals(0, new ProcessBuilder("bsdiff", a.getPath(), b.getPath(), p.getPath()).start().waitFor());
        return Files.readAllBytes(p.toPath());
    }

    boolean checkAndDownload() throws Exception {
        updater.checkForUpdate();
        waitForUpdater();
        assertTrue(updater.getUpdateInfo().hasUpdate);
        updater.startDownload();
        waitForUpdater();
        return updater.state == AppUpdater.STATE_DOWNLOAD_COMPLETE;
    }

    @Test
    public void patchTurnsTheInstalledApkIntoTheNewOne() throws Exception {
        server.update.patch = bsdiff(oldApk, newApk);
        server.update.patchBaseMd5 = UpdateApi.md5(oldApk);
        signedLikeInstalled(true);
        assertTrue(checkAndDownload());
        assertEquals("notes", updater.getUpdateInfo().description);
        assertTrue(updater.isAppDownloaded());
        assertEquals(UpdateApi.md5(newApk), UpdateApi.md5(Files.readAllBytes(app.getFileStreamPath("update-2.apk").toPath())));
        assertFalse(app.getFileStreamPath("update-2.patch").exists());
        assertTrue(updater.getApkUri().toString().startsWith("content://app.courier.fileprovider/files/update-2.apk"));
    }

    @Test
    public void aPatchThatFailsFallsBackToTheFullApk() throws Exception {
        server.update.patch = bsdiff("another base".getBytes(), newApk);
        server.update.patchBaseMd5 = UpdateApi.md5(oldApk);
        signedLikeInstalled(true);
        assertTrue(checkAndDownload());
        assertTrue(updater.isAppDownloaded());
    }

    @Test
    public void aWrongMd5OrSignatureIsRefusedAndTheFileRemoved() throws Exception {
        signedLikeInstalled(false);
        assertFalse(checkAndDownload());
        assertFalse(app.getFileStreamPath("update-2.apk").exists());

        signedLikeInstalled(true);
        updater.checkForUpdate();
        waitForUpdater();
        // the check promised newApk's MD5, the download brings other bytes
        server.update.apk = "tampered".getBytes();
        updater.startDownload();
        waitForUpdater();
        assertEquals(AppUpdater.STATE_DOWNLOAD_FAILED, updater.state);
        assertFalse(app.getFileStreamPath("update-2.apk").exists());
    }

    @Test
    public void noUpdateWhenTheServerHasNoNewerRevision() throws Exception {
        server.update.revision = "0";
        updater.checkForUpdate();
        waitForUpdater();
        assertEquals(AppUpdater.STATE_CHECK_COMPLETE, updater.state);
        assertFalse(updater.getUpdateInfo().hasUpdate);
    }
}
