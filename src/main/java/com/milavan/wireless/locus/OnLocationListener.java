package com.milavan.wireless.locus;

/**
 * Told the fix of a one-off location request; null when no fix could be had.
 */
public interface OnLocationListener {
    void onLocationChanged(SimpleLocation location);
}
