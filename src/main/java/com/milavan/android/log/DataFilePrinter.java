/*
 * Sends log lines to the shared file buffer rather than to logcat. Each enabled line is turned
 * into text by the inner FileLogFlattener and handed to FileLogDelegate along with forceFlush.
 * Because forceFlush starts false, lines reach disk in batches of twelve unless a caller sets it.
 * dirPath is the app's files folder plus "/CN_LOG", the folder that FileUtil and the delegate use.
 */
package com.milavan.android.log;

import android.content.Context;

import b.e.a.c_2;
import b.e.a.j.d.a_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFilePrinter extends ToggleablePrinter {
   public DataFilePrinter.FileLogFlattener logFlattener;
   public FileLogDelegate delegate;
   public final String dirPath;
   /**
    * When true, every line queues a save at once instead of waiting for twelve cached lines.
    */
   public boolean forceFlush;

   public DataFilePrinter(Context context) {
      StringBuilder builder = new StringBuilder();
      String filesPath = context.getFilesDir().getPath();
      builder.append(filesPath);
      String separator = File.separator;
      builder.append(separator);
      String logPath = LogConfigs.LOG_PATH;
      builder.append(logPath);
      String path = builder.toString();
      this.dirPath = path;
      FileLogDelegate logDelegate = FileLogDelegate.getInstance();
      this.delegate = logDelegate;
      DataFilePrinter.FileLogFlattener flattener = new DataFilePrinter.FileLogFlattener();
      this.logFlattener = flattener;
      this.forceFlush = false;
   }

   /**
    * Queues a save of the lines cached so far and returns without waiting for the write.
    */
   public void flush() {
      this.delegate.flush();
   }

   @Override
   public void printlnOnEnable(int logLevel, String tag, String msg) {
      FileLogDelegate logDelegate = this.delegate;
      DataFilePrinter.FileLogFlattener flattener = this.logFlattener;
      boolean flushNow = this.forceFlush;
      logDelegate.logToFile(msg, flattener, tag, logLevel, flushNow);
   }

   public class FileLogFlattener implements a_2 {
      public SimpleDateFormat format;

      public FileLogFlattener() {
         Locale locale = Locale.CHINA;
         // The locale only fixes how fields and digits are written; the time zone is the device
         // default.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
         this.format = dateFormat;
      }

      @Override
      public CharSequence flatten(int logLevel, String tag, String msg) {
         StringBuilder builder = new StringBuilder();
         SimpleDateFormat dateFormat = this.format;
         Date now = new Date();
         String time = dateFormat.format(now);
         builder.append(time);
         builder.append("|");
         String levelName = c_2.a(logLevel);
         builder.append(levelName);
         builder.append("|");
         builder.append(tag);
         String lineBreak = "\n";
         builder.append(lineBreak);
         builder.append(msg);
         return builder.toString();
      }
   }
}
