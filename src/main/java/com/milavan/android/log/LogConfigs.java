/*
 * Holds the file log's fixed settings: the folder name under the files folder, a 12-line batch,
 * 15-day retention and a 102400-byte folder cap. newInstance builds the a_2 config from the tag
 * and level.
 */
package com.milavan.android.log;

import b.e.a.a_2;

public class LogConfigs {
   public static final String LOG_PATH = "CN_LOG";
   public static final int LOG_CACHE_POLL_SIZE = 12;
   public static final int LOG_SAVE_DAYS = 15;
   public static final long LOG_DISK_MEMORY_SIZE = 102400L;

   public static a_2 newInstance(String tag, int logLevel) {
      a_2.a_3 builder = new a_2.a_3();
      builder.a(logLevel);
      builder.a(tag);
      builder.d();
      builder.a();
      return builder.b();
   }
}
