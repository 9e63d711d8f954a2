/*
 * Constant integer IDs for the scanner view's custom attributes (border, corner, finder, laser,
 * mask and scaling), one static final field per attribute, with no behavior.
 */
package me.dm7.barcodescanner.zbar;

public final class R$attr {
  /**
   * Each value also appears in R$styleable.BarcodeScannerView, where borderAlpha sits at index 0.
   */
  public static final int borderAlpha = 2130903112;
  public static final int borderColor = 2130903113;
  public static final int borderLength = 2130903114;
  public static final int borderWidth = 2130903115;
  public static final int cornerRadius = 2130903234;
  public static final int finderOffset = 2130903294;
  public static final int laserColor = 2130903361;
  public static final int laserEnabled = 2130903362;
  public static final int maskColor = 2130903454;
  public static final int roundedCorner = 2130903519;
  public static final int shouldScaleToFill = 2130903537;
  public static final int squaredFinder = 2130903554;
}
