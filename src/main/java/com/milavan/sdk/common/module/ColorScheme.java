/*
 * Holds three colour ints set at construction; the fields are public and can be changed later.
 */
package com.milavan.sdk.common.module;

/**
 * The colours a screen is drawn in.
 */
public class ColorScheme {
    public int primaryColor;
    public int textColor;
    public int backgroundColor;

    public ColorScheme(int primaryColor, int textColor, int backgroundColor) {
        this.primaryColor = primaryColor;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
