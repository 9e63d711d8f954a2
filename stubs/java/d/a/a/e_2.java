// Stand-in for OpenCV's RotatedRect, under its shortened name: a (centre), b (size), c (angle in
// degrees), a(c_2[]) (the corners).
package d.a.a;

public class e_2 {
    public c_2 a;
    public g b;
    public double c;

    public e_2(c_2 a, g b, double c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * Fills the four corners: bottom-left, top-left, top-right, bottom-right of the box in its own
     * frame, turned by the angle about the centre.
     */
    public void a(c_2[] pts) {
        double rad = c * Math.PI / 180;
        double ux = Math.cos(rad) * 0.5, uy = Math.sin(rad) * 0.5;
        double w = b.a, h = b.b;
        pts[0] = new c_2(a.a - uy * h - ux * w, a.b + ux * h - uy * w);
        pts[1] = new c_2(a.a + uy * h - ux * w, a.b - ux * h - uy * w);
        pts[2] = new c_2(2 * a.a - pts[0].a, 2 * a.b - pts[0].b);
        pts[3] = new c_2(2 * a.a - pts[1].a, 2 * a.b - pts[1].b);
    }
}
