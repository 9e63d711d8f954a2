// Stand-in for joda-convert's AbstractTypeStringConverter, the base of the project's
// TypeStringConverter; joda-convert 2.x from Central has no such class, so its TypeUtils parses.
package org.joda.convert;

import java.lang.reflect.Type;

abstract class AbstractTypeStringConverter {

    /**
     * Parses a type's text, e.g. {@code java.util.List<java.lang.String>}, into a Type.
     */
    static Type parse(String str) {
        return TypeUtils.parse(str);
    }
}
