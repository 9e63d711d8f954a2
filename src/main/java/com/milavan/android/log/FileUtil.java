/*
 * Helps the file log name, prune and locate its files. Log files are named by day with the
 * yyyy-MM-dd pattern, and parseDate reads names back with the same pattern, which lets
 * deleteOutDateFile age files by name. The path helpers start from CNLog.filePrinter.dirPath and
 * so need CNLog.init first. Other helpers measure folder size and free space or query external
 * storage.
 */
package com.milavan.android.log;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
   public static final String TAG = "FileUtil";
   /**
    * The value getAvailableSpace returns when free space cannot be read.
    */
   public static final int SPACE_IS_NOT_ENOUGH = -1;
   public static final String DATE_PATTERN = "yyyy-MM-dd";

   /**
    * The limit is now minus days, keeping the time of day, while a parsed name falls at midnight.
    * With days 15, a file named for the day 15 days ago lies before the limit and may be deleted;
    * one named 14 days ago may not. Names that do not parse are kept.
    */
   public static boolean canDeleteSDLog(String fileName, int days) {
      Calendar calendar = Calendar.getInstance();
      int offset = days * -1;
      calendar.add(Calendar.DATE, offset);
      Date limit = calendar.getTime();
      // DateFormat.parse reads from the start and ignores trailing text, so a name that starts
      // with a date and ends in "-logcat" is aged like a plain log file.
      Date date = parseDate(fileName);
      boolean canDelete;
      if(date == null) {
         canDelete = false;
      } else {
         canDelete = date.before(limit);
      }

      return canDelete;
   }

   /**
    * Deletes direct entries whose names contain filter, or all of them if filter is null or empty.
    * Returns true whenever the folder had entries, whether or not any delete worked, and false for
    * a non-folder, an unreadable folder or an empty one.
    */
   public static boolean delFilterFile(File dir, String filter) {
      boolean deleted = true;
      if(dir != null && dir.isDirectory()) {
         File[] files = dir.listFiles();
         if(files != null) {
            int count = files.length;
            if(count != 0) {
               for(int i = 0; i < count; ++i) {
                  File file = files[i];
                  String name = file.getName();
                  boolean noFilter = TextUtils.isEmpty(filter);
                  if(noFilter || name.contains(filter)) {
                     // File.delete fails on a folder that still has contents, and every failure
                     // here is ignored.
                     file.delete();
                  }
               }

               return deleted;
            }
         }
      }

      deleted = false;
      return deleted;
   }

   /**
    * Deletes every direct entry and ignores failed deletes; the delegate calls it when the folder
    * reaches its size cap.
    */
   public static void deleteAllFileByDir(File dir) {
      if(dir != null && dir.isDirectory()) {
         File[] files = dir.listFiles();
         if(files != null) {
            int count = files.length;
            if(count != 0) {
               int index = 0;

               while(true) {
                  if(index >= count) {
                     break;
                  }

                  File file = files[index];
                  file.delete();
                  ++index;
               }
            }
         }
      }

   }

   /**
    * A days value of zero or less leaves the folder alone; otherwise each entry is tested by its
    * name alone.
    */
   public static void deleteOutDateFile(File dir, int days) {
      if(dir != null && dir.isDirectory()) {
         if(days > 0) {
            File[] files = dir.listFiles();
            if(files != null) {
               int count = files.length;
               if(count != 0) {
                  for(int i = 0; i < count; ++i) {
                     File file = files[i];
                     String name = file.getName();
                     boolean canDelete = canDeleteSDLog(name, days);
                     if(canDelete) {
                        file.delete();
                     }
                  }

                  return;
               }
            }
         }
      }

   }

   /**
    * Returns the free bytes on the file system holding file, or -1 if StatFs fails. From API 18
    * the long getters are used. On older versions the int values are widened before multiplying,
    * since 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, past the int limit.
    */
   @SuppressLint({"NewApi"})
   public static long getAvailableSpace(File file) {
      int blockSize;
      int availableBlocks;
      try {
         StatFs statFs = new StatFs(file.getPath());
         if(Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
         }

         blockSize = statFs.getBlockSize();
         availableBlocks = statFs.getAvailableBlocks();
      } catch (Throwable e) {
         String tag = TAG;
         String message = e.getMessage();
         Log.e(tag, message, e);
         return -1L;
      }

      return (long) blockSize * availableBlocks;
   }

   public static String getCNLogPath() {
      return CNLog.filePrinter.dirPath;
   }

   /**
    * Joins the log folder and fileName without normalizing, so ".." segments pass through
    * untouched.
    */
   public static String getLogFilePath(String fileName) {
      StringBuilder builder = new StringBuilder();
      String logPath = getCNLogPath();
      builder.append(logPath);
      String separator = File.separator;
      builder.append(separator);
      builder.append(fileName);
      return builder.toString();
   }

   public static String getSdcardPath() {
      File storageDir = Environment.getExternalStorageDirectory();
      return storageDir.getAbsolutePath();
   }

   /**
    * Uses the device's default time zone, so the day changes at local midnight.
    */
   public static String getTodayLogFileName() {
      Date date = new Date();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      return format.format(date);
   }

   public static String getTodayLogFilePath() {
      String fileName = getTodayLogFileName();
      return getLogFilePath(fileName);
   }

   public static boolean hasSDCard() {
      String state = Environment.getExternalStorageState();
      // "mounted" is the value of Environment.MEDIA_MOUNTED.
      return state.equals("mounted");
   }

   /**
    * Only direct entries are summed, and the test is inclusive: with the 102400 cap, exactly
    * 102400 bytes already counts as full.
    */
   @SuppressLint({"NewApi"})
   public static boolean logFileDirSpaceMax(File dir, long maxSize) {
      boolean reached = false;

      try {
         // Compares the total size of the folder's files with maxSize. Returns false on failure.
         long size = 0L;
         File[] files = dir.listFiles();
         if(files != null) {
            for(File file : files) {
               size += file.length();
            }
         }
         if(size >= maxSize) {
            reached = true;
         }
      } catch (Exception e) {
         String tag = TAG;
         String message = e.getMessage();
         Log.e(tag, message, e);
      }

      return reached;
   }

   /**
    * Null or blank text returns null without logging; text that fails to parse logs a warning and
    * also returns null.
    */
   public static Date parseDate(String text) {
      Date date = null;
      if(text != null && !"".equals(text.trim())) {
         String trimmed = text.trim();
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

         try {
            date = format.parse(trimmed);
         } catch (ParseException e) {
            String tag = TAG;
            Log.w(tag, "[parseDate]", e);
            e.printStackTrace();
         }

         return date;
      } else {
         return date;
      }
   }
}
