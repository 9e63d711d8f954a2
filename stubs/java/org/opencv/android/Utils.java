// Stand-in for OpenCV's Android Utils: matToBitmap copies a one-channel 8-bit image into a Bitmap
// as grey pixels.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int[] pixels = new int[mat.rows * mat.cols];
        for (int i = 0; i < pixels.length; i++) {
            int v = (int) Mat.sat(mat.data[i]);
            pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        bmp.setPixels(pixels, 0, mat.cols, 0, 0, mat.cols, mat.rows);
    }
}
