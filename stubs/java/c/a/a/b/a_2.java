// Stand-in for the zbar scanner library's barcode format under its shortened name: the formats
// the scanner component names (n CODABAR, o CODE39, q QRCODE, r CODE93, s CODE128), t all of
// them, b() the name.
package c.a.a.b;

import java.util.Arrays;
import java.util.List;

public class a_2 {
    public static final a_2 n = new a_2("CODABAR");
    public static final a_2 o = new a_2("CODE39");
    public static final a_2 q = new a_2("QRCODE");
    public static final a_2 r = new a_2("CODE93");
    public static final a_2 s = new a_2("CODE128");
    public static final List<a_2> t = Arrays.asList(n, o, q, r, s);

    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }
}
