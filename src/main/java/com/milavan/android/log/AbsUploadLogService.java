/*
 * Runs as a started service that takes an upload-action intent naming a log file and hands that
 * file to the subclass's onUploadLog. onStartCommand checks the action and moves the work to a new
 * thread. On that thread, onHandleIntent asks the shared FileLogDelegate to flush, resolves the
 * name inside the log folder and refuses names that escape it. A name ending in "-logcat" gets a
 * fresh logcat dump written to that path; any other name must already exist. The delegate is
 * fetched in onCreate, which the platform runs before onStartCommand, and the log folder comes
 * from CNLog, so CNLog.init must have run first.
 */
package com.milavan.android.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class AbsUploadLogService extends Service {
   public static final String TAG = AbsUploadLogService.class.getSimpleName();
   /**
    * onStartCommand and onHandleIntent compare against a literal with this same value, so changing
    * one without the others stops uploads from starting.
    */
   public static final String ACTION_UPLOAD_LOG = "com.milavan.android.log.action_upload_log";
   public static final String EXTRA_FILE_NAME = "extra_file_name";
   public FileLogDelegate delegate;

   /**
    * Writes a dump of the current logcat buffer to filePath and, once logcat has finished, passes
    * that file on. onUploadLog is called even when creating the file or starting logcat throws.
    */
   private void createAndUploadLogcat(String fileName, String filePath) {
      File logcatFile = new File(filePath);

      try {
         logcatFile.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
      }

      Log.i("logcatFile: ", logcatFile.getAbsolutePath());
      String logcatPath = logcatFile.getAbsolutePath();

      try {
         // The path is passed as one argument so that it cannot add options to logcat
         String[] command = new String[]{"logcat", "-d", "-f", logcatPath};
         // With -d, logcat dumps its buffer and exits, and waitFor blocks this worker thread until
         // it does, so the file is complete before onUploadLog receives it.
         Runtime.getRuntime().exec(command).waitFor();
      } catch (IOException | InterruptedException e) {
         String tag = TAG;
         Log.e(tag, "exec", e);
      }

      this.onUploadLog(logcatFile);
   }

   private void onHandleIntent(Intent intent) {
      if(intent != null) {
         boolean isUpload = "com.milavan.android.log.action_upload_log".equals(intent.getAction());
         if(isUpload) {
            String fileName = intent.getStringExtra("extra_file_name");
            if(fileName != null && !fileName.isEmpty()) {
               FileLogDelegate logDelegate = this.delegate;
               // flush only queues a save on the delegate's single executor thread and returns, so
               // cached lines reach today's file in that thread's own time.
               logDelegate.flush();
               // The name is joined to the log folder without normalizing, so a name such as
               // "../x" yields a path that still holds "..", which the next check resolves.
               String filePath = FileUtil.getLogFilePath(fileName);
               if(!isInLogDir(filePath)) {
                  String tag = TAG;
                  Log.e(tag, "File name is outside the log directory");
                  return;
               }
               boolean isLogcat = fileName.endsWith("-logcat");
               if(isLogcat) {
                  this.createAndUploadLogcat(fileName, filePath);
               } else {
                  this.uploadCNLog(fileName, filePath);
               }
            } else {
               String tag = TAG;
               Log.e(tag, "File name is null or empty");
            }
         }
      }
   }

   /**
    * Both paths are made canonical, which removes ".." and follows symbolic links, and only
    * targets strictly below the base pass. Example: base /d/CN_LOG and name "../x" give /d/x,
    * which lacks the prefix "/d/CN_LOG/" and is refused. A name "../CN_LOG2/a" is refused as well,
    * because the separator is part of the prefix. Any IOException counts as outside.
    */
   private static boolean isInLogDir(String filePath) {
      try {
         String base = new File(FileUtil.getCNLogPath()).getCanonicalPath();
         String target = new File(filePath).getCanonicalPath();
         return target.startsWith(base + File.separator);
      } catch (IOException e) {
         Log.e(TAG, "getCanonicalPath", e);
         return false;
      }
   }

   /**
    * Builds the explicit intent that onStartCommand expects; serviceClass names the concrete
    * subclass that should receive it.
    */
   public static void startService(Context context, Class<?> serviceClass, String fileName) {
      Intent intent = new Intent(context, serviceClass);
      intent.setAction("com.milavan.android.log.action_upload_log");
      intent.putExtra("extra_file_name", fileName);
      context.startService(intent);
   }

   /**
    * Only an existing file is handed over; a missing one is logged with the requested name and
    * nothing is uploaded.
    */
   private void uploadCNLog(String fileName, String filePath) {
      File logFile = new File(filePath);
      boolean exists = logFile.exists();
      if(exists) {
         this.onUploadLog(logFile);
      } else {
         String tag = TAG;
         String format = "File is not exists, check your file name(%s) please.";
         Object[] args = new Object[]{fileName};
         String message = String.format(format, args);
         Log.e(tag, message);
      }
   }

   /**
    * Returning null means clients cannot bind, so the service is driven only through started
    * intents.
    */
   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      FileLogDelegate logDelegate = FileLogDelegate.getInstance();
      this.delegate = logDelegate;
   }

   /**
    * Every path returns the superclass's result, and a null intent goes straight there without any
    * work.
    */
   @Override
   public int onStartCommand(final Intent intent, int flags, int startId) {
      if(intent == null) {
         return super.onStartCommand(intent, flags, startId);
      }

      String action = intent.getAction();
      if(action != null) {
         int length = action.trim().length();
         // Blank or unrelated actions fall through without starting a thread.
         if(length > 0) {
            String uploadAction = "com.milavan.android.log.action_upload_log";
            boolean isUpload = uploadAction.equals(action);
            if(isUpload) {
               // logcat and the file work run on their own thread, not on the main thread
               new Thread(new Runnable() {
                  @Override
                  public void run() {
                     onHandleIntent(intent);
                  }
               }).start();
            }
         }
      }

      return super.onStartCommand(intent, flags, startId);
   }

   /**
    * Called on the worker thread, after the name check, with either the fresh logcat dump or the
    * existing log file, so it may block without holding up the main thread.
    */
   public abstract void onUploadLog(File file);
}
