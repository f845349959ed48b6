/*
 * Two public static int values with no final modifier, reassignable anywhere.
 */
package app.ringtone;

public abstract class AttrIds {
    public static int screenTransition = 2130837516;
    public static int transition = 2130837551;
}
