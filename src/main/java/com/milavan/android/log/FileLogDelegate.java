/*
 * Buffers formatted log lines in memory and appends them in batches to a per-day file in the log
 * folder. One instance exists, created on the first getInstance call. Callers add lines under a
 * lock. Once twelve are cached, or a save is forced or requested through flush, a save task is
 * queued on a single-thread executor, so saves run one at a time and in order. Each save prunes
 * the folder, opens today's file in append mode, writes every cached line and empties the cache.
 * release stops intake, queues a last save and shuts the executor down.
 */
package com.milavan.android.log;

import android.database.Cursor;
import android.util.Log;

import b.e.a.j.d.a_2;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogDelegate {
   public static final String TAG = "FileLogDelegate";
   /**
    * Once true, logToFile ignores new lines; only release sets it.
    */
   public boolean released = false;
   /**
    * Becomes null after the final release task runs; the add and size helpers then treat it as
    * empty.
    */
   public List<String> logCachePool = null;
   public ExecutorService executorService;
   /**
    * Guards logCachePool between callers adding lines and the executor thread writing them; it
    * must be reentrant because saveToFile calls clearCache while already holding it.
    */
   public ReentrantLock reentrantLock;

   private FileLogDelegate() {
      // The capacity of 12 matches the batch size that triggers a save.
      ArrayList<String> cachePool = new ArrayList<>(12);
      this.logCachePool = cachePool;
      ExecutorService executor = Executors.newSingleThreadExecutor();
      this.executorService = executor;
      ReentrantLock lock = new ReentrantLock();
      this.reentrantLock = lock;
   }

   private void addLogToCache(String log) {
      if(this.logCachePool == null) {
         return;
      }

      this.reentrantLock.lock();
      try {
         this.logCachePool.add(log);
      } finally {
         this.reentrantLock.unlock();
      }
   }

   /**
    * With release true the list is dropped too, which turns later adds into no-ops.
    */
   private void clearCache(boolean release) {
      this.reentrantLock.lock();
      try {
         this.logCachePool.clear();
         if(release) {
            this.logCachePool = null;
         }
      } finally {
         this.reentrantLock.unlock();
      }
   }

   private void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (Exception e) {
            String tag = TAG;
            Log.e(tag, e.getMessage(), e);
         }
      }
   }

   private int getCacheSize() {
      if(this.logCachePool == null) {
         return 0;
      }

      this.reentrantLock.lock();
      try {
         return this.logCachePool.size();
      } finally {
         this.reentrantLock.unlock();
      }
   }

   public static FileLogDelegate getInstance() {
      return FileLogDelegate.LazyLoad.INSTANCE;
   }

   /**
    * Runs on the executor thread before each write. It creates the folder if absent (one level
    * only) and deletes files whose date name is older than 15 days. If the remaining files total
    * 102400 bytes or more, it deletes all of them, earlier days included. It returns the absolute
    * path of today's file, created empty if needed, or null on any exception.
    */
   private String initLogDirAndFile() {
      String absolutePath;

      try {
         // Before CNLog.init, filePrinter is null; the resulting exception is caught below and
         // yields null, so the save just discards its batch.
         String dirPath = CNLog.filePrinter.dirPath;
         File dir = new File(dirPath);
         boolean exists = dir.exists();
         if(!exists) {
            dir.mkdir();
         }

         int saveDays = LogConfigs.LOG_SAVE_DAYS;
         FileUtil.deleteOutDateFile(dir, saveDays);
         long maxSize = LogConfigs.LOG_DISK_MEMORY_SIZE;
         boolean full = FileUtil.logFileDirSpaceMax(dir, maxSize);
         if(full) {
            FileUtil.deleteAllFileByDir(dir);
         }

         StringBuilder builder = new StringBuilder();
         builder.append(dirPath);
         String separator = File.separator;
         builder.append(separator);
         String fileName = FileUtil.getTodayLogFileName();
         builder.append(fileName);
         String filePath = builder.toString();
         File logFile = new File(filePath);
         boolean fileExists = logFile.exists();
         if(!fileExists) {
            logFile.createNewFile();
         }

         absolutePath = logFile.getAbsolutePath();
      } catch (Exception e) {
         String tag = TAG;
         Log.e(tag, e.getMessage(), e);
         absolutePath = null;
      }

      return absolutePath;
   }

   private void releaseCache() {
      this.clearCache(true);
   }

   /**
    * The lock is held from opening the file until the cache is cleared, so lines added meanwhile
    * wait and land in the next batch. The cache is cleared even when the write fails, so a failed
    * batch is lost, not retried; when no path is available, the batch is discarded the same way.
    */
   private void saveToFile() {
      String path = this.initLogDirAndFile();
      if(path != null && path.trim().length() > 0) {
         BufferedWriter writer = null;
         this.reentrantLock.lock();
         try {
            writer = new BufferedWriter(new FileWriter(path, true), 1024);
            for(String log : this.logCachePool) {
               writer.write(log);
               writer.newLine();
            }
         } catch (Exception e) {
            String tag = TAG;
            Log.e(tag, e.getMessage(), e);
         } finally {
            this.clearCache(false);
            // The writer is closed after unlocking, so its last buffered bytes are written out
            // while callers can already add lines again.
            this.reentrantLock.unlock();
            this.closeQuietly(writer);
         }
      } else {
         this.clearCache(false);
      }
   }

   /**
    * Queues a save for whatever is cached, even fewer than twelve lines.
    */
   public void flush() {
      ExecutorService executor = this.executorService;
      // After release there is no executor, and nothing is left to write.
      if(executor == null) {
         return;
      }
      executor.execute(new Runnable() {
         @Override
         public void run() {
            FileLogDelegate.this.saveToFile();
         }
      });
   }

   public void logToFile(String msg, a_2 flattener, String tag, int logLevel) {
      this.logToFile(msg, flattener, tag, logLevel, false);
   }

   public void logToFile(String msg, a_2 flattener, String tag, int logLevel, boolean forceFlush) {
      boolean isReleased = this.released;
      if(!isReleased) {
         String log = flattener.flatten(logLevel, tag, msg).toString();
         this.addLogToCache(log);
         int cacheSize = this.getCacheSize();
         int maxCacheSize = 12;
         // Write the cache out once it is full or when a flush is forced
         if(cacheSize >= maxCacheSize || forceFlush) {
            ExecutorService executor = this.executorService;
            if(executor == null) {
               return;
            }
            executor.execute(new Runnable() {
               @Override
               public void run() {
                  FileLogDelegate.this.saveToFile();
               }
            });
         }
      }
   }

   /**
    * Sets released first so new lines stop arriving, then queues a final save and shuts down the
    * executor. Saves already queued still run.
    */
   public void release() {
      this.released = true;
      ExecutorService executor = this.executorService;
      if(executor != null) {
         boolean shutdown = executor.isShutdown();
         if(!shutdown) {
            executor.execute(new Runnable() {
               @Override
               public void run() {
                  FileLogDelegate.this.saveToFile();
                  FileLogDelegate.this.releaseCache();
               }
            });
            this.executorService.shutdown();
         }
      }

      // With the field nulled, flush and logToFile return early from now on, and a second release
      // finds it null and queues nothing.
      this.executorService = null;
      ReentrantLock lock = this.reentrantLock;
      // unlock on a lock this thread does not hold would throw IllegalMonitorStateException, so
      // ownership is checked first; a lock held several times is released only once.
      boolean locked = lock.isHeldByCurrentThread();
      if(locked) {
         lock = this.reentrantLock;
         lock.unlock();
      }
   }

   /**
    * Closes the cursor and logs any failure instead of rethrowing it.
    */
   public void closeQuietly(Cursor cursor) {
      if(cursor != null) {
         try {
            cursor.close();
         } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
   }

   /**
    * INSTANCE is created when this holder class is first initialized, which the JVM does once, on
    * first access through getInstance.
    */
   public static class LazyLoad {
      public static FileLogDelegate INSTANCE = new FileLogDelegate();
   }
}
