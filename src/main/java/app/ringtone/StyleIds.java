/*
 * Public static int values with no final modifier, so any code may reassign them.
 */
package app.ringtone;

public abstract class StyleIds {
    public static int appName = 2131951700;
    public static int drawerClose = 2131951867;
    public static int drawerOpen = 2131951868;
    public static int firstTabTitle = 2131951879;
    public static int secondTabTitle = 2131951883;
    public static int shareMessage = 2131951884;
}
