/*
 * Returns the absolute path of a named subfolder of the app's external files directory. Each call
 * creates that folder and any missing parents.
 */
package util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders for downloaded wallpapers and copied ringtones, made on first use. Both lie
 * under the app's external files folder, which the FileProvider shares.
 */
public abstract class PathHelper {
    private static String folder(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        // The result is not checked, and mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getSavePath(Context context) {
        return folder(context, "Wallpapers");
    }

    public static String getRingtoneDir(Context context) {
        return folder(context, "Ringtones");
    }
}
