// Stand-in for OpenCV's Imgproc, with the shortened names the code calls, each told apart by its
// arguments: rectangle, minAreaRect, getPerspectiveTransform, warpPerspective, resize, GaussianBlur,
// Canny and HoughLinesP. The image work is done here in plain Java on one-channel 8-bit images.
package org.opencv.imgproc;

import d.a.a.b_2;
import d.a.a.c_2;
import d.a.a.e_2;
import d.a.a.f;
import d.a.a.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.opencv.core.Mat;

public class Imgproc {

    /** rectangle: the outline from pt1 to pt2, thickness pixels wide, in the colour's first channel. */
    public static void a(Mat img, c_2 pt1, c_2 pt2, f color, int thickness) {
        int x0 = (int) Math.min(pt1.a, pt2.a), x1 = (int) Math.max(pt1.a, pt2.a);
        int y0 = (int) Math.min(pt1.b, pt2.b), y1 = (int) Math.max(pt1.b, pt2.b);
        int t = thickness / 2;
        for (int y = Math.max(0, y0 - t); y <= Math.min(img.rows - 1, y1 + t); y++) {
            for (int x = Math.max(0, x0 - t); x <= Math.min(img.cols - 1, x1 + t); x++) {
                boolean inner = x > x0 + t && x < x1 - t && y > y0 + t && y < y1 - t;
                if (!inner) img.data[y * img.cols + x] = color.a[0];
            }
        }
    }

    /** minAreaRect: the smallest turned box around the points; one side lies on an edge of their hull. */
    public static e_2 a(b_2 points) {
        List<double[]> hull = hull(points);
        e_2 best = null;
        double bestArea = Double.MAX_VALUE;
        for (int i = 0; i < hull.size(); i++) {
            double[] p = hull.get(i), q = hull.get((i + 1) % hull.size());
            double len = Math.hypot(q[0] - p[0], q[1] - p[1]);
            double ux = len == 0 ? 1 : (q[0] - p[0]) / len, uy = len == 0 ? 0 : (q[1] - p[1]) / len;
            double minU = Double.MAX_VALUE, maxU = -Double.MAX_VALUE, minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
            for (double[] h : hull) {
                double u = h[0] * ux + h[1] * uy, v = -h[0] * uy + h[1] * ux;
                minU = Math.min(minU, u); maxU = Math.max(maxU, u);
                minV = Math.min(minV, v); maxV = Math.max(maxV, v);
            }
            double area = (maxU - minU) * (maxV - minV);
            if (area < bestArea) {
                bestArea = area;
                double cu = (minU + maxU) / 2, cv = (minV + maxV) / 2;
                double w = maxU - minU, ht = maxV - minV, angle = Math.toDegrees(Math.atan2(uy, ux));
                // the same box turned a quarter has width and height swapped: keep the angle in [0, 90)
                while (angle < 0) { angle += 90; double s = w; w = ht; ht = s; }
                while (angle >= 90) { angle -= 90; double s = w; w = ht; ht = s; }
                best = new e_2(new c_2(cu * ux - cv * uy, cu * uy + cv * ux), new g(w, ht), angle);
            }
        }
        return best;
    }

    /** The convex hull of the points, counter-clockwise (monotone chain). */
    private static List<double[]> hull(b_2 points) {
        double[][] p = new double[points.rows][];
        for (int i = 0; i < p.length; i++) p[i] = new double[]{points.data[2 * i], points.data[2 * i + 1]};
        Arrays.sort(p, (s, t) -> s[0] != t[0] ? Double.compare(s[0], t[0]) : Double.compare(s[1], t[1]));
        List<double[]> h = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            int start = h.size();
            for (int k = 0; k < p.length; k++) {
                double[] c = p[pass == 0 ? k : p.length - 1 - k];
                while (h.size() >= start + 2 && cross(h.get(h.size() - 2), h.get(h.size() - 1), c) <= 0) {
                    h.remove(h.size() - 1);
                }
                h.add(c);
            }
            h.remove(h.size() - 1);
        }
        if (h.isEmpty() && p.length > 0) h.add(p[0]);
        return h;
    }

    private static double cross(double[] o, double[] a, double[] b) {
        return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
    }

    /** getPerspectiveTransform: the 3x3 matrix taking the four src points to the four dst points. */
    public static Mat a(Mat src, Mat dst) {
        double[][] m = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double x = src.data[2 * i], y = src.data[2 * i + 1], u = dst.data[2 * i], v = dst.data[2 * i + 1];
            m[i] = new double[]{x, y, 1, 0, 0, 0, -x * u, -y * u, u};
            m[i + 4] = new double[]{0, 0, 0, x, y, 1, -x * v, -y * v, v};
        }
        double[] s = solve(m);
        Mat t = new Mat(3, 3, 6); // CV_64FC1
        System.arraycopy(s, 0, t.data, 0, 8);
        t.data[8] = 1;
        return t;
    }

    /** Gauss-Jordan elimination with partial pivoting on an n x (n+1) system. */
    private static double[] solve(double[][] m) {
        int n = m.length;
        for (int c = 0; c < n; c++) {
            int piv = c;
            for (int r = c + 1; r < n; r++) if (Math.abs(m[r][c]) > Math.abs(m[piv][c])) piv = r;
            double[] tmp = m[c]; m[c] = m[piv]; m[piv] = tmp;
            for (int r = 0; r < n; r++) {
                if (r == c || m[c][c] == 0) continue;
                double k = m[r][c] / m[c][c];
                for (int j = c; j <= n; j++) m[r][j] -= k * m[c][j];
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) x[i] = m[i][i] == 0 ? 0 : m[i][n] / m[i][i];
        return x;
    }

    /** warpPerspective: dst(x, y) = src(M^-1 (x, y)), bilinear, black outside src. */
    public static void a(Mat src, Mat dst, Mat m, g dsize) {
        double[] k = m.data;
        double[] inv = {
                k[4] * k[8] - k[5] * k[7], k[2] * k[7] - k[1] * k[8], k[1] * k[5] - k[2] * k[4],
                k[5] * k[6] - k[3] * k[8], k[0] * k[8] - k[2] * k[6], k[2] * k[3] - k[0] * k[5],
                k[3] * k[7] - k[4] * k[6], k[1] * k[6] - k[0] * k[7], k[0] * k[4] - k[1] * k[3]};
        Mat out = new Mat((int) dsize.b, (int) dsize.a, src.type);
        for (int y = 0; y < out.rows; y++) {
            for (int x = 0; x < out.cols; x++) {
                double w = inv[6] * x + inv[7] * y + inv[8];
                double sx = (inv[0] * x + inv[1] * y + inv[2]) / w, sy = (inv[3] * x + inv[4] * y + inv[5]) / w;
                out.data[y * out.cols + x] = Mat.sat(bilinear(src, sx, sy, false));
            }
        }
        dst.set(out);
    }

    /** The value at a point between pixels; outside the image it is 0, or the nearest edge pixel's. */
    private static double bilinear(Mat src, double x, double y, boolean clampToEdge) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        double fx = x - x0, fy = y - y0, v = 0;
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < 2; i++) {
                int px = x0 + i, py = y0 + j;
                if (clampToEdge) {
                    px = Math.max(0, Math.min(src.cols - 1, px));
                    py = Math.max(0, Math.min(src.rows - 1, py));
                } else if (px < 0 || py < 0 || px >= src.cols || py >= src.rows) {
                    continue;
                }
                v += src.data[py * src.cols + px] * (i == 0 ? 1 - fx : fx) * (j == 0 ? 1 - fy : fy);
            }
        }
        return v;
    }

    /** resize: bilinear, to dsize. */
    public static void a(Mat src, Mat dst, g dsize) {
        Mat out = new Mat((int) dsize.b, (int) dsize.a, src.type);
        double sx = (double) src.cols / out.cols, sy = (double) src.rows / out.rows;
        for (int y = 0; y < out.rows; y++) {
            for (int x = 0; x < out.cols; x++) {
                out.data[y * out.cols + x] = Mat.sat(bilinear(src, (x + 0.5) * sx - 0.5, (y + 0.5) * sy - 0.5, true));
            }
        }
        dst.set(out);
    }

    /** GaussianBlur: separable kernel of ksize; sigma 0 takes it from the size, as OpenCV does. */
    public static void a(Mat src, Mat dst, g ksize, double sigmaX) {
        int n = (int) ksize.a, r = n / 2;
        double sigma = sigmaX > 0 ? sigmaX : 0.3 * ((n - 1) * 0.5 - 1) + 0.8, sum = 0;
        double[] kernel = new double[n];
        for (int i = 0; i < n; i++) {
            kernel[i] = Math.exp(-(i - r) * (i - r) / (2 * sigma * sigma));
            sum += kernel[i];
        }
        for (int i = 0; i < n; i++) kernel[i] /= sum;
        int w = src.cols, h = src.rows;
        double[] tmp = new double[w * h];
        Mat out = new Mat(h, w, src.type);
        for (int pass = 0; pass < 2; pass++) {
            double[] in = pass == 0 ? src.data : tmp, to = pass == 0 ? tmp : out.data;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double v = 0;
                    for (int i = 0; i < n; i++) {
                        int xx = pass == 0 ? reflect(x + i - r, w) : x, yy = pass == 0 ? y : reflect(y + i - r, h);
                        v += in[yy * w + xx] * kernel[i];
                    }
                    to[y * w + x] = pass == 0 ? v : Mat.sat(v);
                }
            }
        }
        dst.set(out);
    }

    /** Border rule: the row or column mirrored about the edge pixel (OpenCV's default border). */
    private static int reflect(int i, int n) {
        if (n == 1) return 0;
        while (i < 0 || i >= n) i = i < 0 ? -i : 2 * n - 2 - i;
        return i;
    }

    /** Canny: 3x3 Sobel, L1 magnitude, thinning across the gradient, then hysteresis between the thresholds. */
    public static void a(Mat src, Mat dst, double threshold1, double threshold2) {
        int w = src.cols, h = src.rows;
        double low = Math.min(threshold1, threshold2), high = Math.max(threshold1, threshold2);
        double[] gx = new double[w * h], gy = new double[w * h], mag = new double[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double[] p = new double[9];
                for (int j = -1; j <= 1; j++)
                    for (int i = -1; i <= 1; i++) p[(j + 1) * 3 + i + 1] = src.data[reflect(y + j, h) * w + reflect(x + i, w)];
                int k = y * w + x;
                gx[k] = (p[2] + 2 * p[5] + p[8]) - (p[0] + 2 * p[3] + p[6]);
                gy[k] = (p[6] + 2 * p[7] + p[8]) - (p[0] + 2 * p[1] + p[2]);
                mag[k] = Math.abs(gx[k]) + Math.abs(gy[k]);
            }
        }
        // 0 none, 1 weak, 2 strong
        byte[] state = new byte[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        double tan22 = Math.tan(Math.PI / 8), tan67 = Math.tan(3 * Math.PI / 8);
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int k = y * w + x;
                double m = mag[k];
                if (m <= low) continue;
                double ax = Math.abs(gx[k]), ay = Math.abs(gy[k]);
                int d; // the neighbour offset along the gradient
                if (ay <= ax * tan22) d = 1;
                else if (ay >= ax * tan67) d = w;
                else d = (gx[k] > 0) == (gy[k] > 0) ? w + 1 : w - 1;
                if (m > mag[k - d] && m >= mag[k + d]) {
                    state[k] = (byte) (m > high ? 2 : 1);
                    if (m > high) stack[top++] = k;
                }
            }
        }
        while (top > 0) {
            int k = stack[--top];
            for (int d : new int[]{-w - 1, -w, -w + 1, -1, 1, w - 1, w, w + 1}) {
                int n = k + d;
                if (n >= 0 && n < w * h && state[n] == 1) {
                    state[n] = 2;
                    stack[top++] = n;
                }
            }
        }
        Mat out = new Mat(h, w, src.type);
        for (int k = 0; k < w * h; k++) out.data[k] = state[k] == 2 ? 255 : 0;
        dst.set(out);
    }

    /**
     * HoughLinesP, the progressive probabilistic way: edge points are taken in a random order and
     * vote; once a line has threshold votes, it is followed both ways from the point over gaps of at
     * most maxLineGap; a segment at least minLineLength long along x or y is kept and its points'
     * votes withdrawn. Each row of lines holds x1, y1, x2, y2.
     */
    public static void a(Mat image, Mat lines, double rho, double theta, int threshold, double minLineLength, double maxLineGap) {
        int w = image.cols, h = image.rows;
        int numAngle = (int) Math.round(Math.PI / theta), numRho = (int) Math.round(((w + h) * 2 + 1) / rho);
        double[] cos = new double[numAngle], sin = new double[numAngle];
        for (int n = 0; n < numAngle; n++) {
            cos[n] = Math.cos(n * theta) / rho;
            sin[n] = Math.sin(n * theta) / rho;
        }
        int[] acc = new int[numAngle * numRho];
        boolean[] mask = new boolean[w * h];
        List<Integer> points = new ArrayList<>();
        for (int k = 0; k < w * h; k++) {
            if (image.data[k] != 0) {
                mask[k] = true;
                points.add(k);
            }
        }
        java.util.Collections.shuffle(points, new Random(-1L));
        List<int[]> found = new ArrayList<>();
        for (int k : points) {
            if (!mask[k]) continue;
            int x0 = k % w, y0 = k / w, best = 0, bestAngle = 0;
            for (int n = 0; n < numAngle; n++) {
                int i = n * numRho + (int) Math.round(x0 * cos[n] + y0 * sin[n]) + (numRho - 1) / 2;
                if (++acc[i] > best) {
                    best = acc[i];
                    bestAngle = n;
                }
            }
            if (best < threshold) continue;
            // the line runs across its normal: direction (-sin, cos), one step along the longer axis
            double dx = -sin[bestAngle] * rho, dy = cos[bestAngle] * rho, big = Math.max(Math.abs(dx), Math.abs(dy));
            dx /= big;
            dy /= big;
            int[][] ends = new int[2][];
            int[] steps = new int[2];
            for (int side = 0; side < 2; side++) {
                double sx = side == 0 ? dx : -dx, sy = side == 0 ? dy : -dy;
                ends[side] = new int[]{x0, y0};
                int gap = 0;
                for (int s = 1; ; s++) {
                    int x = (int) Math.round(x0 + sx * s), y = (int) Math.round(y0 + sy * s);
                    if (x < 0 || y < 0 || x >= w || y >= h) break;
                    if (mask[y * w + x]) {
                        gap = 0;
                        ends[side] = new int[]{x, y};
                        steps[side] = s;
                    } else if (++gap > maxLineGap) {
                        break;
                    }
                }
            }
            boolean good = Math.abs(ends[1][0] - ends[0][0]) >= minLineLength || Math.abs(ends[1][1] - ends[0][1]) >= minLineLength;
            // clear the points on the segment; a kept segment also takes back their votes
            for (int side = 0; side < 2; side++) {
                double sx = side == 0 ? dx : -dx, sy = side == 0 ? dy : -dy;
                for (int s = side; s <= steps[side]; s++) {
                    int x = (int) Math.round(x0 + sx * s), y = (int) Math.round(y0 + sy * s);
                    int p = y * w + x;
                    if (mask[p] && good) {
                        for (int n = 0; n < numAngle; n++) {
                            acc[n * numRho + (int) Math.round(x * cos[n] + y * sin[n]) + (numRho - 1) / 2]--;
                        }
                    }
                    mask[p] = false;
                }
            }
            if (good) found.add(new int[]{ends[0][0], ends[0][1], ends[1][0], ends[1][1]});
        }
        Mat out = new Mat(found.size(), 1, 4 + (3 << 3)); // CV_32SC4
        for (int i = 0; i < found.size(); i++) {
            for (int c = 0; c < 4; c++) out.data[i * 4 + c] = found.get(i)[c];
        }
        lines.set(out);
    }
}
