/*
 * Forwards each line unchanged to its own a_2 instance, made once per printer; ToggleablePrinter
 * decides whether lines get here.
 */
package com.milavan.android.log;

import b.e.a.j.a_2;

public class LogcatPrinter extends ToggleablePrinter {
   public final a_2 printer;

   public LogcatPrinter() {
      a_2 androidPrinter = new a_2();
      this.printer = androidPrinter;
   }

   @Override
   public void printlnOnEnable(int logLevel, String tag, String msg) {
      a_2 androidPrinter = this.printer;
      androidPrinter.println(logLevel, tag, msg);
   }
}
