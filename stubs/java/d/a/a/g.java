// Stand-in for OpenCV's Size, under its shortened name: a (width) and b (height).
package d.a.a;

public class g {
    public double a;
    public double b;

    public g(double a, double b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return a + "x" + b;
    }
}
