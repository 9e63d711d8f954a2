// Stand-in for OpenCV's CvType, under the shortened name the code calls: a = CV_8UC1.
package d.a.a;

public class a_2 {
    public static final int a = 0;
}
