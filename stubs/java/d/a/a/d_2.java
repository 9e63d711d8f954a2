// Stand-in for OpenCV's Range, under its shortened name: rows or columns a (start) to b (end, excluded).
package d.a.a;

public class d_2 {
    public int a;
    public int b;

    public d_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
