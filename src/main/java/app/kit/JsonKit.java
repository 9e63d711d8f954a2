/*
 * Builds the Gson used by the kits and wraps it in null- and exception-tolerant helpers.
 * createBuilder writes null fields and lower-cases field names. It also installs Date and Joda
 * DateTime adapters that format in the timeZone field. While gson is null, getGson builds a fresh
 * Gson on each call, so timeZone changes apply to the next call.
 */
package app.kit;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonKit extends BaseKit {
    // Looks up the UTC zone once when the class is loaded; the result is not kept
    static {
        TimeZone.getTimeZone("UTC");
    }

    public static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        public final DateFormat formatter;

        public DateAdapter(TimeZone timeZone) {
            // This pattern writes milliseconds and an offset with a colon, such as +08:00, or Z
            // for UTC.
            this("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", timeZone);
        }

        public DateAdapter(String pattern, TimeZone timeZone) {
            DateFormat fmt;
            try {
                fmt = new SimpleDateFormat(pattern, Locale.US);
                fmt.setTimeZone(timeZone);
            } catch (Exception ex) {
                // This fallback is used when the platform rejects the first pattern, and it writes
                // the offset without a colon, such as +0800.
                fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                fmt.setTimeZone(timeZone);
            }
            formatter = fmt;
        }

        @Override
        public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            if (null == src) return new JsonPrimitive("");
            try {
                return new JsonPrimitive(formatter.format(src));
            } catch (Exception ex) {
                return new JsonPrimitive(ISO8601Utils.format(src, true));
            }
        }

        @Override
        public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String date = null;
            try {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                // Numbers are read as epoch milliseconds. Strings go to the formatter and then the
                // ISO 8601 parser, and empty or non-primitive input ends as null.
                if (primitive.isNumber()) {
                    return new Date(primitive.getAsLong());
                }
                date = primitive.getAsString();
            } catch (Exception ex) {
                // getInstance here resolves to the inherited static BaseKit.getInstance.
                getInstance().getLogger().buildLog(ex, json);
            }
            if (date == null || date.length() == 0) return null;
            try {
                return formatter.parse(date);
            } catch (ParseException ignore) {
            }
            try {
                return ISO8601Utils.parse(date, new ParsePosition(0));
            } catch (ParseException ex) {
                getInstance().getLogger().buildLog(ex, date);
            }
            return null;
        }
    }

    public static class DateTimeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
        public final DateTimeFormatter formatter;

        public DateTimeAdapter(TimeZone timeZone) {
            formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ").withZone(DateTimeZone.forTimeZone(timeZone));
        }

        @Override
        public synchronized JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            if (null == src) return new JsonPrimitive("");
            String res = formatter.print(src);
            return new JsonPrimitive(res);
        }

        @Override
        public synchronized DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    return new DateTime(primitive.getAsLong());
                }
                // Other strings go through Joda's DateTime(Object) constructor, which parses ISO
                // 8601, and anything it rejects is logged and yields null.
                return new DateTime(primitive.getAsString());
            } catch (Exception ex) {
                getInstance().getLogger().buildLog(ex, json);
            }
            return null;
        }
    }

    public static class LowerCaseNaming implements FieldNamingStrategy {
        @Override
        public String translateName(Field f) {
            String name = f.getName();
            // Locale.ROOT keeps lower-casing independent of device language. "userName" becomes
            // "username", so fields differing only in case share one JSON name.
            return name.toLowerCase(Locale.ROOT);
        }
    }

    public GsonBuilder createBuilder() {
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls().setFieldNamingStrategy(new LowerCaseNaming());
        builder.registerTypeAdapter(Date.class, new DateAdapter(timeZone));
        builder.registerTypeAdapter(DateTime.class, new DateTimeAdapter(timeZone));
        return builder;
    }

    public Gson gson;
    public TimeZone timeZone = TimeZone.getDefault();

    public final Gson getGson() {
        return null == gson ? createBuilder().create() : gson;
    }

    public <T> T fromJson2(String json, Type type) {
        try {
            return isNull(json) ? null : (T) getGson().fromJson(json, type);
        } catch (Exception ex) {
            getLogger().buildLog(ex, type, json);
        }
        return null;
    }

    public <T> T fromJson3(String json, Class<T> type) {
        try {
            return isNull(json) ? null : getGson().fromJson(json, type);
        } catch (Exception ex) {
            getLogger().buildLog(ex, type, json);
        }
        return null;
    }

    public String toJson2(Object json) {
        try {
            // A null object yields null, not the JSON text "null".
            return isNull(json) ? null : getGson().toJson(json);
        } catch (Exception ex) {
            getLogger().buildLog(ex, json);
        }
        return null;
    }

    public String prettify(String text) {
        if (isEmpty(text)) return text;
        try {
            if (text.startsWith("{") && text.endsWith("}")) {
                // The output is indented two spaces per level, and afterwards every backslash is
                // stripped, escapes included, so the result is for display only. Text without
                // matching outer brackets, or that fails to parse, is returned unchanged.
                return (new JSONObject(text).toString(2)).replace("\\", "");
            } else if (text.startsWith("[") && text.endsWith("]")) {
                return (new JSONArray(text).toString(2)).replace("\\", "");
            }
        } catch (Exception ignored) {
        }
        return text;
    }
}
