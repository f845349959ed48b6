package app.ringtone;

/**
 * The ids are held in mutable public statics, and callers read the current value.
 */
public abstract class DrawableIds {
    public static int drawableA = 2131231129;
    public static int drawableB = 2131231131;
    public static int drawableC = 2131231141;
}
