/*
 * Gives printers an on-off switch: println is final, so every subclass is reached only through the
 * enable check, and lines sent while disabled are dropped, not stored.
 */
package com.milavan.android.log;

import b.e.a.j.b_2;

public abstract class ToggleablePrinter implements b_2 {
   public boolean enable = true;

   public boolean isEnable() {
      return this.enable;
   }

   @Override
   public final void println(int logLevel, String tag, String msg) {
      boolean enabled = this.enable;
      if(enabled) {
         this.printlnOnEnable(logLevel, tag, msg);
      }
   }

   public abstract void printlnOnEnable(int logLevel, String tag, String msg);

   public void setEnable(boolean enable) {
      this.enable = enable;
   }
}
