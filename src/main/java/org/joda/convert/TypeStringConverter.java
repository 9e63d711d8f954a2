package org.joda.convert;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * A string converter for {@code java.lang.reflect.Type} instances.
 */
public final class TypeStringConverter extends AbstractTypeStringConverter implements TypedStringConverter<Type> {

    /**
     * Creates an instance.
     */
    public TypeStringConverter() {
        super();
    }

    /**
     * Gets the type this converter works on.
     * <p>
     * This must be {@code java.lang.reflect.Type}.
     *
     * @return the type this converter works on, not null
     */
    @Override
    public Class<?> getEffectiveType() {
        // Returns Type rather than a concrete class, so this one converter serves every Type
        // implementation.
        return Type.class;
    }

    /**
     * Parses the string format into a type.
     *
     * @param cls the class in the hierarchy to handle, not null
     * @param str the string format, not null
     * @return the type, not null
     */
    @Override
    public Type convertFromString(Class<? extends Type> cls, String str) {
        // The cls argument is ignored, so the string alone decides the resulting type.
        return parse(str);
    }

    /**
     * Converts the instance to a {@code String}.
     *
     * @param type the type to convert, not null
     * @return the converted string, not null
     */
    @Override
    public String convertToString(Type type) {
        // TypeToken's text keeps generic arguments. For example, a List of String becomes
        // java.util.List<java.lang.String>.
        return TypeToken.of(type).toString();
    }

}
