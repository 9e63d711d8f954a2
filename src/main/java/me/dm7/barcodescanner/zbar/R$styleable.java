/*
 * Attribute table for the scanner view: one array of attribute IDs and, for each attribute, a
 * constant giving its position in that array.
 */
package me.dm7.barcodescanner.zbar;

public final class R$styleable {
  public static final int BarcodeScannerView_borderAlpha = 0;
  public static final int BarcodeScannerView_borderColor = 1;
  public static final int BarcodeScannerView_borderLength = 2;
  public static final int BarcodeScannerView_borderWidth = 3;
  public static final int BarcodeScannerView_cn_show_frame = 4;
  public static final int BarcodeScannerView_cornerRadius = 5;
  public static final int BarcodeScannerView_finderOffset = 6;
  public static final int BarcodeScannerView_laserColor = 7;
  public static final int BarcodeScannerView_laserEnabled = 8;
  public static final int BarcodeScannerView_maskColor = 9;
  public static final int BarcodeScannerView_roundedCorner = 10;
  public static final int BarcodeScannerView_shouldScaleToFill = 11;
  public static final int BarcodeScannerView_squaredFinder = 12;
  /**
   * Element order must match the index constants above; for example BarcodeScannerView_laserColor
   * is 7 and element 7 is 2130903361, the same ID as R$attr.laserColor, so reordering entries
   * would shift every lookup.
   */
  public static final int[] BarcodeScannerView = new int[] {
    2130903112, 2130903113, 2130903114, 2130903115, 
    2130903196, 2130903234, 2130903294, 2130903361, 
    2130903362, 2130903454, 2130903519, 2130903537, 
    2130903554
  };
}
