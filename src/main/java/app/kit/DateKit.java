/*
 * Formats dates with one SimpleDateFormat per pattern, created in the default locale on first use
 * and cached in a HashMap; formatDate logs and returns null when formatting fails, e.g. on an
 * invalid pattern.
 */
package app.kit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateKit extends BaseKit {

    public final HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();

    public String formatDate(String format, Date date) {
        try {
            return getFormat(format).format(date);
        }
        catch (Exception e) {
            getLogger().logError(e, format, date);
        }
        return null;
    }

    public SimpleDateFormat getFormat(String format) {
        SimpleDateFormat df = formatCache.get(format);
        if(df == null) {
            df = new SimpleDateFormat(format, Locale.getDefault());
            formatCache.put(format, df);
        }
        return df;
    }

}
