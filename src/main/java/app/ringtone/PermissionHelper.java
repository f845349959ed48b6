/*
 * Wraps an Activity to check, request and react to runtime permissions, all under request code
 * 101. requestPermissions asks the system, and the answer only has an effect once it is passed to
 * onRequestPermissionsResult. If every result is granted, that method moves the wrapped Activity
 * on, depending on its type. If a permission was refused and the system would no longer show a
 * rationale, it shows a dialog that can open this app's page in system settings.
 */
package app.ringtone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentarel.ringtone.activity.FullWallPaperShow;
import com.fentarel.ringtone.activity.MediaPlayer_Activity;
import com.safedk.android.utils.Logger;

public class PermissionHelper {
    /**
     * Serves as the context for permission checks and dialogs, and its runtime type picks the step
     * taken after a grant.
     */
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    private void openAppSettings() {
        // Builds the details-settings intent for this app's own package, so the user lands on this
        // app's permission page rather than a general list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        // Reuses code 101, but this is an activity result, not a permission result, so it never
        // reaches onRequestPermissionsResult.
        startActivityForResultSafe(this.activity, intent, 101);
    }

    /**
     * Reached only on permanent denial. The positive button closes the dialog before opening
     * settings, and the negative button only closes it.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This feature is unavailable because it uses permissions that you've denied. Please allow permissions in settings to proceed further.");
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                PermissionHelper.this.openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // One ungranted permission fails the whole check, and a call with no arguments passes
            // it.
            if (ContextCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results under any other request code are ignored.
        if (requestCode == 101) {
            // Every result must be granted to continue. An empty grantResults counts as all granted.
            int length = grantResults.length;
            boolean allGranted = true;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                } else {
                    index++;
                }
            }
            if (!allGranted) {
                // a denied permission without rationale was refused for good
                boolean permanentlyDenied = false;
                // Stops at the first permission that is still denied and has no rationale. If
                // there is none, the method returns quietly, so the user can be asked again later.
                for (String permission : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission) && ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_DENIED) {
                        permanentlyDenied = true;
                        break;
                    }
                }
                if (permanentlyDenied) {
                    showPermissionDeniedDialog();
                    return;
                }
                return;
            }
            // A grant for any Activity other than these two types does nothing further.
            Activity activity = this.activity;
            if (activity instanceof FullWallPaperShow) {
                ((FullWallPaperShow) activity).showAdOrProceed();
            } else if (activity instanceof MediaPlayer_Activity) {
                ((MediaPlayer_Activity) activity).requestSettingsPermission();
            }
        }
    }

    /**
     * Uses 101, the only code onRequestPermissionsResult acts on.
     */
    public void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this.activity, permissions, 101);
    }

    /**
     * The activity must be non-null. A null intent is skipped without error, so nothing starts.
     */
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
