/*
 * Tests the logger's file output, the aging-out of dated files, and the wipe of a folder that has
 * reached its size limit. Each test that writes calls init, which clears the initialized flag so
 * the logger starts under this test's tag, then flushes the printer and waits on the file
 * delegate's executor before reading today's file. The last test builds a separate delegate
 * through its private constructor, so releasing it leaves the shared instance alone.
 */
package com.milavan.android.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CNLogTest {

    static void init() {
        Context context = RuntimeEnvironment.getApplication();
        CNLog.sIsInitialized = false; // another test may have started it under its own tag
        CNLog.init(context, "CNLogTest");
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static void waitForWrites() throws Exception {
        // Returns once an empty task submitted to the delegate's executor has run.
        FileLogDelegate.getInstance().executorService.submit(() -> { }).get();
    }

    @Test
    public void lineLandsInTodaysFile() throws Exception {
        init();
        CNLog.i("Net", "timeout");
        CNLog.filePrinter.flush();
        waitForWrites();
        String text = read(new File(FileUtil.getTodayLogFilePath()));
        assertTrue(text, text.contains("|I|CNLogTest"));
        assertTrue(text, text.contains("Net: timeout"));
    }

    @Test
    public void oldFilesAgeOutAndAFullFolderIsWiped() throws Exception {
        init();
        File dir = new File(FileUtil.getCNLogPath());
        dir.mkdirs();
        Calendar calendar = Calendar.getInstance();
        // Files are named by date: one 16 days old and one 14 days old, on either side of the
        // LOG_SAVE_DAYS limit the assertions below expect.
        calendar.add(Calendar.DATE, -16);
        File old = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        calendar.add(Calendar.DATE, 2);
        File recent = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        old.createNewFile();
        recent.createNewFile();
        FileUtil.deleteOutDateFile(dir, LogConfigs.LOG_SAVE_DAYS);
        assertFalse(old.exists());
        assertTrue(recent.exists());

        assertFalse(FileUtil.logFileDirSpaceMax(dir, LogConfigs.LOG_DISK_MEMORY_SIZE));
        try (FileOutputStream out = new FileOutputStream(recent)) {
            // Filling the remaining file with exactly LOG_DISK_MEMORY_SIZE bytes brings the folder
            // up to the limit.
            out.write(new byte[(int) LogConfigs.LOG_DISK_MEMORY_SIZE]);
        }
        assertTrue(FileUtil.logFileDirSpaceMax(dir, LogConfigs.LOG_DISK_MEMORY_SIZE));
        // the next write wipes the folder, then starts today's file again
        CNLog.w("after wipe");
        CNLog.filePrinter.flush();
        waitForWrites();
        assertFalse(recent.exists());
        assertTrue(read(new File(FileUtil.getTodayLogFilePath())).contains("after wipe"));
    }

    @Test
    public void flushAfterReleaseDoesNothing() throws Exception {
        Constructor<FileLogDelegate> constructor = FileLogDelegate.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        FileLogDelegate delegate = constructor.newInstance();
        // flush() on a released delegate must return without throwing, and the released flag stays
        // set.
        delegate.release();
        delegate.flush();
        assertTrue(delegate.released);
    }
}
