/*
 * Integer resource IDs for the viewfinder's border, laser and mask colors.
 */
package me.dm7.barcodescanner.zbar;

public final class R$color {
  public static final int viewfinder_border = 2131034401;
  public static final int viewfinder_laser = 2131034402;
  public static final int viewfinder_mask = 2131034403;
}
