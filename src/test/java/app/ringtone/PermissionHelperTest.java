/*
 * Robolectric tests of how the media player screen reacts to the result of its permission request
 * with code 101, with the wallpaper server rule running. When every permission is granted, the
 * flow goes on to the dialog about modifying system settings. Refusals that may still show a
 * rationale leave the screen quiet. Only a refusal whose rationale is no longer shown opens the
 * Need Permissions dialog, and its positive button starts the app details settings screen for a
 * result, reusing code 101.
 */
package app.ringtone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ringtone.ui.NetworkListFragmentTest.openPlayer;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.fentarel.ringtone.activity.MainActivityTest;
import com.fentarel.ringtone.activity.MediaPlayer_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Rule public MainActivityTest.Api api = new MainActivityTest.Api();

    /**
     * The permissions the player asks for, in the order that the result arrays below follow.
     */
    private final String[] asked = MediaPlayer_Activity.getRequiredPermissions();

    @Test
    public void allGrantedResumesThePlayersSettingsStep() {
        MediaPlayer_Activity player = openPlayer(0);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        player.onRequestPermissionsResult(101, asked, new int[] {0, 0});
        assertEquals("To set sounds, This app needs permission to modify system settings",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void onlyARefusalForGoodSendsToAppSettings() {
        MediaPlayer_Activity player = openPlayer(0);
        // With every rationale still showable, a full refusal must show no dialog at all.
        for (String permission : asked) {
            shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        player.onRequestPermissionsResult(101, asked, new int[] {-1, -1});
        assertNull(ShadowDialog.getLatestDialog());
        // Turning off the second permission's rationale marks it as refused for good, the one case
        // that sends the user to settings.
        shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(asked[1], false);
        player.onRequestPermissionsResult(101, asked, new int[] {0, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Need Permissions", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click run before the test checks that the dialog has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(player).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.fentarel.ringtone", settings.intent.getDataString());
        assertEquals(101, settings.requestCode);
    }
}
