package com.milavan.sdk.common.util;

/**
 * Position checks.
 */
public class DistanceUtil {

    /**
     * A position is usable when both coordinates are in range and it is not the unset (0, 0).
     */
    public static boolean isPositionOK(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && !(latitude == 0 && longitude == 0);
    }
}
