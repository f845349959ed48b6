/*
 * Three public static int values with no final modifier, reassignable anywhere.
 */
package app.ringtone;

public abstract class DrawableIds {
    public static int pageBackground = 2131231129;
    public static int pausedIcon = 2131231131;
    public static int playingIcon = 2131231141;
}
