/*
 * Holds one colour string, set once and returned unchanged by its getter.
 */
package com.fentarel.ringtone.Model;

/**
 * A card colour as a #RRGGBB hex string.
 */
public class Colors {
    private final String color;

    public Colors(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
