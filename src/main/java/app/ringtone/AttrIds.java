package app.ringtone;

/**
 * These are public and non-final, so any class can reassign these ids.
 */
public abstract class AttrIds {
    public static int attrA     = 2130771980;
    public static int attrB = 2130772015;
}
