/*
 * Offers a static logging front end that must be set up once with init before any other use. init
 * builds a logcat printer and a file printer and keeps them in static fields, which FileUtil and
 * FileLogDelegate also read. It then builds a config from the tag and level 2 and hands the config
 * and both printers to e_2.a. Each logging method checks initialization first and throws
 * IllegalStateException otherwise, then passes its text to one e_2 method. Tag overloads prefix
 * the tag, so tag "Net" and msg "ok" become "Net: ok".
 */
package com.milavan.android.log;

import android.content.Context;
import android.util.Log;

import b.e.a.a_2;
import b.e.a.e_2;

public class CNLog {
   public static final String TAG = "CNLog";
   /**
    * Set only at the very end of init, so if an earlier step throws, CNLog stays uninitialized and
    * a later init call can retry.
    */
   public static boolean sIsInitialized;
   /**
    * Assigned 2 by init and read there when building the config; assigning it afterwards changes
    * nothing inside this class.
    */
   public static int logLevel;
   public static final int DEFAULT_LOG_LEVEL = 2;
   /**
    * Both stay null until init; FileUtil.getCNLogPath and FileLogDelegate read
    * filePrinter.dirPath, so they depend on init having run.
    */
   public static LogcatPrinter logcatPrinter;
   public static DataFilePrinter filePrinter;

   /**
    * Guards every logging method, including printStackTrace through e; any of them called before
    * init throws instead of logging.
    */
   public static void assertInitialization() {
      boolean initialized = sIsInitialized;
      if(!initialized) {
         IllegalStateException exception = new IllegalStateException("Do you forget to initialize CNLog?");
         throw exception;
      }
   }

   public static void d(Object msg) {
      assertInitialization();
      e_2.a(msg);
   }

   public static void d(String msg) {
      assertInitialization();
      e_2.a(msg);
   }

   /**
    * StringBuilder writes a null tag or msg as "null", so d(null, "ok") logs "null: ok".
    */
   public static void d(String tag, String msg) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.a(text);
   }

   public static void d(String msg, Throwable tr) {
      assertInitialization();
      e_2.a(msg, tr);
   }

   public static void d(Object[] msgs) {
      assertInitialization();
      e_2.a(msgs);
   }

   public static void e(Object msg) {
      assertInitialization();
      e_2.b(msg);
   }

   public static void e(String msg) {
      assertInitialization();
      e_2.b(msg);
   }

   public static void e(String tag, String msg) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.b(text);
   }

   /**
    * Joins tag and msg the same way as the two-argument form and passes the throwable alongside to
    * e_2.b.
    */
   public static void e(String tag, String msg, Throwable tr) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.b(text, tr);
   }

   public static void e(String msg, Throwable tr) {
      assertInitialization();
      e_2.b(msg, tr);
   }

   public static void e(Object[] msgs) {
      assertInitialization();
      e_2.b(msgs);
   }

   public static void i(Object msg) {
      assertInitialization();
      e_2.c(msg);
   }

   public static void i(String msg) {
      assertInitialization();
      e_2.c(msg);
   }

   public static void i(String tag, String msg) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.c(text);
   }

   public static void i(String msg, Throwable tr) {
      assertInitialization();
      e_2.c(msg, tr);
   }

   public static void i(Object[] msgs) {
      assertInitialization();
      e_2.c(msgs);
   }

   /**
    * synchronized so that two threads racing into init cannot both build printers; any later call
    * only logs an error and leaves the first setup, tag included, in place.
    */
   public static synchronized void init(Context context, String tag) {
      if(!sIsInitialized) {
         // The printers must exist first, because the lines below read them back from the static
         // fields.
         initPrinters(context);
         logLevel = 2;
         DataFilePrinter dataFilePrinter = filePrinter;
         LogcatPrinter catPrinter = logcatPrinter;
         a_2 config = LogConfigs.newInstance(tag, logLevel);
         e_2.a(config, dataFilePrinter, catPrinter);
         sIsInitialized = true;
      } else {
         String logTag = TAG;
         String message = "cnLog only support initializing once, so your operation will be thrown and ignored.";
         Log.e(logTag, message);
      }
   }

   /**
    * Public and unguarded: calling it again replaces the printers in the static fields, while each
    * new DataFilePrinter still uses the singleton FileLogDelegate and takes its dirPath from the
    * given context.
    */
   public static void initPrinters(Context context) {
      LogcatPrinter catPrinter = new LogcatPrinter();
      logcatPrinter = catPrinter;
      DataFilePrinter dataFilePrinter = new DataFilePrinter(context);
      filePrinter = dataFilePrinter;
   }

   public static void json(String json) {
      assertInitialization();
      e_2.d(json);
   }

   /**
    * Logs through e with the code as the message, so code 404 becomes "errorCode: 404" with the
    * stack trace attached.
    */
   public static void printStackTrace(int errorCode, Throwable tr) {
      StringBuilder builder = new StringBuilder();
      builder.append("errorCode: ");
      builder.append(errorCode);
      String text = builder.toString();
      e(text, tr);
   }

   /**
    * Uses an empty message so that only the throwable carries information.
    */
   public static void printStackTrace(Throwable tr) {
      e("", tr);
   }

   public static void v(Object msg) {
      assertInitialization();
      e_2.d(msg);
   }

   public static void v(String msg) {
      assertInitialization();
      e_2.e(msg);
   }

   public static void v(String tag, String msg) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.e(text);
   }

   public static void v(String msg, Throwable tr) {
      assertInitialization();
      e_2.d(msg, tr);
   }

   public static void v(Object[] msgs) {
      assertInitialization();
      e_2.d(msgs);
   }

   public static void w(Object msg) {
      assertInitialization();
      e_2.e(msg);
   }

   public static void w(String msg) {
      assertInitialization();
      e_2.f(msg);
   }

   public static void w(String tag, String msg) {
      assertInitialization();
      StringBuilder builder = new StringBuilder();
      builder.append(tag);
      builder.append(": ");
      builder.append(msg);
      String text = builder.toString();
      e_2.f(text);
   }

   public static void w(String msg, Throwable tr) {
      assertInitialization();
      e_2.e(msg, tr);
   }

   public static void w(Object[] msgs) {
      assertInitialization();
      e_2.e(msgs);
   }

   public static void xml(String xml) {
      assertInitialization();
      e_2.g(xml);
   }
}
