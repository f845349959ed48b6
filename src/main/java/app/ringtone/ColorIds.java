/*
 * Two public static int values with no final modifier, reassignable anywhere.
 */
package app.ringtone;

public abstract class ColorIds {
    public static int splashColor = 2131099731;
    public static int statusBarColor = 2131099732;
}
