/*
 * Holds the page-margin dimension's resource id as a static, non-final int.
 */
package dimen;

/**
 * Dimension ids, pinned in res/values/public.xml like the ids in app.ringtone.
 */
public abstract class DimenIds {
    public static int pageMargin = 2131165440;
}
