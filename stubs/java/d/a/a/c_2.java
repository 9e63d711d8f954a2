// Stand-in for OpenCV's Point, under its shortened name: fields a (x) and b (y).
package d.a.a;

public class c_2 {
    public double a;
    public double b;

    public c_2(double a, double b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "{" + a + ", " + b + "}";
    }
}
