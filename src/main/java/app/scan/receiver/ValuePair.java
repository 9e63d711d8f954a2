/*
 * Mutable pair of two strings, where of is shorthand for the constructor.
 */
package app.scan.receiver;

public class ValuePair {
    public String key;
    public String value;

    public ValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static ValuePair of (String key, String value) {
        return new ValuePair(key, value);
    }
}
