// Stand-in for OpenCV's Mat, with the shortened member names the code calls (h() width, c() height,
// f() rows, a() channels, a(row, col) one element, a/b(row, col, byte[]) get/put). The elements are
// kept as doubles in plain Java, row by row, channels interleaved; no native library is behind it.
package org.opencv.core;

import d.a.a.d_2;

public class Mat {
    public int rows;
    public int cols;
    /** OpenCV's type code: depth in the low 3 bits (0 = 8-bit unsigned), channels - 1 above them. */
    public int type;
    public double[] data;

    public Mat() {
        this(0, 0, 0);
    }

    public Mat(int rows, int cols, int type) {
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        this.data = new double[rows * cols * ((type >> 3) + 1)];
    }

    /** The part of m in the given rows and columns (a copy here: the callers only read it). */
    public Mat(Mat m, d_2 rowRange, d_2 colRange) {
        this(rowRange.b - rowRange.a, colRange.b - colRange.a, m.type);
        int ch = a();
        for (int r = 0; r < rows; r++) {
            System.arraycopy(m.data, ((rowRange.a + r) * m.cols + colRange.a) * ch, data, r * cols * ch, cols * ch);
        }
    }

    public int h() {
        return cols;
    }

    public int c() {
        return rows;
    }

    public int f() {
        return rows;
    }

    public int a() {
        return (type >> 3) + 1;
    }

    public double[] a(int row, int col) {
        double[] v = new double[a()];
        System.arraycopy(data, (row * cols + col) * v.length, v, 0, v.length);
        return v;
    }

    /** Copies bytes out from (row, col) on; returns how many. */
    public int a(int row, int col, byte[] out) {
        int start = (row * cols + col) * a();
        int n = Math.min(out.length, data.length - start);
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (int) data[start + i];
        }
        return n;
    }

    /** Puts bytes (unsigned) from (row, col) on; returns how many. */
    public int b(int row, int col, byte[] in) {
        int start = (row * cols + col) * a();
        int n = Math.min(in.length, data.length - start);
        for (int i = 0; i < n; i++) {
            data[start + i] = in[i] & 0xff;
        }
        return n;
    }

    @Override
    public Mat clone() {
        Mat m = new Mat(rows, cols, type);
        System.arraycopy(data, 0, m.data, 0, data.length);
        return m;
    }

    /** Takes the size and elements of m; the results of the image functions land this way. */
    public void set(Mat m) {
        rows = m.rows;
        cols = m.cols;
        type = m.type;
        data = m.data;
    }

    /** An 8-bit element value: rounded and held to 0..255. */
    public static double sat(double v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.rint(v);
    }
}
