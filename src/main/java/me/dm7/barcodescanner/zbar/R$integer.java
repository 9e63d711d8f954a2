/*
 * Integer resource IDs for the viewfinder border's length and width.
 */
package me.dm7.barcodescanner.zbar;

public final class R$integer {
  public static final int viewfinder_border_length = 2131296271;
  public static final int viewfinder_border_width = 2131296272;
}
