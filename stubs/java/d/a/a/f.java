// Stand-in for OpenCV's Scalar, under its shortened name: a holds the channel values.
package d.a.a;

public class f {
    public double[] a;

    public f(double v0) {
        a = new double[]{v0, 0, 0, 0};
    }
}
