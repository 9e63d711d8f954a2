package com.milavan.wireless.locus;

/**
 * A position fix: latitude, longitude and the time it was taken.
 */
public class SimpleLocation {
    public double latitude;
    public double longitude;
    public long time;

    public SimpleLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
