/*
 * Stand-in for lite-http's HttpReplace: the field whose value fills "{name}" in the model's HttpUri.
 */
package com.litesuits.http.request.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpReplace {
    String value();
}
