/*
 * Declares a logging contract with the same five overloads for each of six levels, from v to wtf.
 * The overloads take a message only; a tag and message; a tag, message and throwable; a tag with a
 * format and arguments; or a tag with a throwable.
 */
package com.milavan.android.log;

public interface LogProtocol {
   void v(String msg);

   void v(String tag, String msg);

   void v(String tag, String msg, Throwable tr);

   /**
    * A call with a tag and one string resolves to the two-string overload, since Java tries
    * fixed-arity methods before varargs ones.
    */
   void v(String tag, String format, Object ... args);

   void v(String tag, Throwable tr);

   void d(String msg);

   void d(String tag, String msg);

   void d(String tag, String msg, Throwable tr);

   void d(String tag, String format, Object ... args);

   void d(String tag, Throwable tr);

   void i(String msg);

   void i(String tag, String msg);

   void i(String tag, String msg, Throwable tr);

   void i(String tag, String format, Object ... args);

   void i(String tag, Throwable tr);

   void w(String msg);

   void w(String tag, String msg);

   void w(String tag, String msg, Throwable tr);

   void w(String tag, String format, Object ... args);

   void w(String tag, Throwable tr);

   void e(String msg);

   void e(String tag, String msg);

   void e(String tag, String msg, Throwable tr);

   void e(String tag, String format, Object ... args);

   void e(String tag, Throwable tr);

   void wtf(String msg);

   void wtf(String tag, String msg);

   void wtf(String tag, String msg, Throwable tr);

   void wtf(String tag, String format, Object ... args);

   void wtf(String tag, Throwable tr);
}
