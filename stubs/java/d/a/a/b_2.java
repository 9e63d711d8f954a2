// Stand-in for OpenCV's MatOfPoint2f, under its shortened name: a column of points, two channels (x, y).
package d.a.a;

import java.util.List;

import org.opencv.core.Mat;

public class b_2 extends Mat {
    public b_2(c_2... points) {
        super(0, 1, 8 * 1 + 5); // CV_32FC2
        a(java.util.Arrays.asList(points));
    }

    // fromList
    public void a(List<c_2> points) {
        rows = points.size();
        data = new double[rows * 2];
        for (int i = 0; i < rows; i++) {
            data[i * 2] = points.get(i).a;
            data[i * 2 + 1] = points.get(i).b;
        }
    }
}
