/*
 * Public static int values with no final modifier, so any code may reassign them and every later
 * reader sees the change.
 */
package app.ringtone;

public abstract class LayoutIds {
    /**
     * Values rise and are distinct in field order, from activityFullScreen to wallpaperPage.
     */
    public static int activityFullScreen = 2131558428;
    public static int activityFullWallpaper = 2131558429;
    public static int activityMain = 2131558447;
    public static int exitDialog = 2131558466;
    public static int mediaPlayer = 2131558468;
    public static int promoDialog = 2131558469;
    public static int ringtoneFragment = 2131558470;
    public static int ringtoneItem = 2131558502;
    public static int splashScreen = 2131558550;
    public static int startScreen = 2131558551;
    public static int wallpaperFragment = 2131558552;
    public static int wallpaperItem = 2131558557;
    public static int wallpaperPage = 2131558558;
}
