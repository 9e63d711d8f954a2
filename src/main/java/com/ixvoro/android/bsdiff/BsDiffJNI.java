package com.ixvoro.android.bsdiff;

/**
 * Applies a bsdiff patch with the native bspatch library.
 */
public class BsDiffJNI {

    static {
        System.loadLibrary("bspatch");
    }

    /**
     * Writes newPath from oldPath and the patch at patchPath; returns 0 on success.
     */
    public native int bspatch(String oldPath, String newPath, String patchPath);
}
