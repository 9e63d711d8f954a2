// Stand-in for OpenCV's Core, with the shortened names the code calls: a(Mat) countNonZero,
// a(src, dst) transpose, a(src, dst, flipCode) flip. Plain Java on one-channel images.
package org.opencv.core;

public class Core {
    public static int a(Mat m) {
        int n = 0;
        for (double v : m.data) {
            if (v != 0) n++;
        }
        return n;
    }

    public static void a(Mat src, Mat dst) {
        Mat t = new Mat(src.cols, src.rows, src.type);
        for (int r = 0; r < src.rows; r++) {
            for (int c = 0; c < src.cols; c++) {
                t.data[c * src.rows + r] = src.data[r * src.cols + c];
            }
        }
        dst.set(t);
    }

    /** flipCode 0 turns the image upside down, a positive one mirrors it left to right, a negative one does both. */
    public static void a(Mat src, Mat dst, int flipCode) {
        Mat t = new Mat(src.rows, src.cols, src.type);
        for (int r = 0; r < src.rows; r++) {
            for (int c = 0; c < src.cols; c++) {
                int sr = flipCode > 0 ? r : src.rows - 1 - r;
                int sc = flipCode == 0 ? c : src.cols - 1 - c;
                t.data[r * src.cols + c] = src.data[sr * src.cols + sc];
            }
        }
        dst.set(t);
    }
}
