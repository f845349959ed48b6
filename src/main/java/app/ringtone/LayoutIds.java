package app.ringtone;

/**
 * These are public non-final ints. Any class can reassign an id, and every reader then sees the
 * new value.
 */
public abstract class LayoutIds {
    public static int layoutA = 2131558428;
    public static int layoutB = 2131558429;
    public static int layoutC = 2131558447;
    public static int layoutD = 2131558466;
    public static int layoutE = 2131558468;
    public static int layoutF = 2131558469;
    public static int layoutG = 2131558470;
    public static int layoutH = 2131558502;
    public static int layoutI = 2131558550;
    public static int layoutJ = 2131558551;
    public static int layoutK = 2131558552;
    public static int layoutL = 2131558557;
    public static int layoutM = 2131558558;
}
