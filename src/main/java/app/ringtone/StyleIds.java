package app.ringtone;

/**
 * These are mutable public statics, so reassigning one changes it for every reader.
 */
public abstract class StyleIds {
    public static int styleA = 2131951700;
    public static int styleB = 2131951867;
    public static int styleC = 2131951868;
    public static int styleD = 2131951879;
    public static int styleE = 2131951883;
    public static int styleF = 2131951884;
}
