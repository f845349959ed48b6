/*
 * Drives the app from its launcher intent through the splash screen to the start screen under
 * Robolectric, checking what each stage stores, shows and launches. Remote Config values are
 * written to a JSON file named by the "remoteconfig.file" system property before launch. splash()
 * does this. start() also adds the application key, advances the main looper past the splash delay
 * and builds whichever activity the splash started. The tests then check preferences, the
 * application's webApplication field, dialogs, toasts and the intents that the activity shadows
 * record.
 */
package com.fentarel.ringtone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ringtone.StyleIds;
import app.ringtone.ViewIds;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.fentarel.ringtone.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    /**
     * Space-separated key suffixes. Each one becomes the config key "fab_web_" plus the suffix and
     * is expected back as the preference "FAB_WEB_" plus the suffix in upper case, so "app_email"
     * maps to "fab_web_app_email" and then to "FAB_WEB_APP_EMAIL".
     */
    private static final String KEYS = "adx_open adx_banner adx_native adx_rewarded adx_rewarded_interstitial"
            + " adx_interstitial applovin_open applovin_banner applovin_native applovin_rewarded applovin_interstitial"
            + " app_version app_privacy_policy app_developer app_email dialog_title dialog_app_logo"
            + " dialog_app_banner dialog_app_name dialog_app_description dialog_url";
    /**
     * The store URI that the rate buttons and the update prompt are expected to open.
     */
    private static final String MARKET = "market://details?id=com.fentarel.ringtone";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Application context, used for the launch intent and for reaching the connectivity shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Loads the class named by the intent's component and runs it through setup, so one helper can
     * build both the splash and the start screen. The intent must be explicit; a null component
     * fails here.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every posted task that
     * falls due, so the splash delay passes without waiting in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Writes the Remote Config values and launches the app from its launcher intent. */
    private Activity splash(String json) throws Exception {
        File file = tmp.newFile();
        // The braces are added here, so callers pass comma-joined key/value pairs without braces.
        Files.write(file.toPath(), ("{" + json + "}").getBytes("UTF-8"));
        // The property is set before the launch so that the config read during startup sees this
        // file.
        System.setProperty("remoteconfig.file", file.getPath());
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Start_Activity start(String json) throws Exception {
        // The application key always comes first, so any extra JSON passed in must be empty or
        // begin with a comma.
        Activity splash = splash("\"fab_web_application\":\"ringtone\"" + json);
        // 3500 ms is the exact point at which the first test sees the splash start the next
        // activity.
        idle(3500);
        // getNextStartedActivity consumes the splash's recorded intent.
        Start_Activity start = (Start_Activity) open(shadowOf(splash).getNextStartedActivity());
        // Clearing the start screen's record means later getNextStartedActivity calls see only
        // intents caused by the test's own clicks.
        shadowOf(start).clearNextStartedActivities();
        return start;
    }

    @Test
    public void splashStoresEveryValueThenOpensStartAfterDelay() throws Exception {
        // The two flags are JSON booleans; every key in KEYS gets the string "v-" plus its suffix.
        StringBuilder json = new StringBuilder("\"fab_web_application\":\"ringtone\",\"fab_google_ad\":true,"
                + "\"fab_web_dialog_show\":true");
        for (String key : KEYS.split(" ")) {
            json.append(",\"fab_web_").append(key).append("\":\"v-").append(key).append('"');
        }
        Activity splash = splash(json.toString());
        // At 3499 ms nothing has started, yet all values are already stored, so storing happens
        // before the delay ends.
        idle(3499);
        assertNull(shadowOf(splash).getNextStartedActivity());
        for (String key : KEYS.split(" ")) {
            assertEquals("v-" + key, AppPrefs.getString("FAB_WEB_" + key.toUpperCase(), null, splash));
        }
        assertTrue(AppPrefs.getBoolean("FAB_GOOGLE_AD", false, splash));
        assertTrue(AppPrefs.getBoolean("FAB_WEB_DIALOG_SHOW", false, splash));
        assertEquals("ringtone", MyApplication.getInstance().webApplication);
        // One more millisecond reaches 3500 ms, when Start_Activity is launched and the splash
        // finishes.
        idle(1);
        assertEquals(Start_Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStopsOnEmptyApplicationOrOffline() throws Exception {
        // An empty application value produces a toast. Nothing is stored, not even the e-mail
        // given alongside it. Nothing starts, and the splash stays open.
        Activity splash = splash("\"fab_web_application\":\"\",\"fab_web_app_email\":\"e\"");
        idle(4000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Something went wrong!"));
        assertNull(AppPrefs.getString("FAB_WEB_APP_EMAIL", null, splash));
        assertNull(MyApplication.getInstance().webApplication);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // With no active network the splash shows a dialog instead of storing the values, and only
        // its negative button closes the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = splash("\"fab_web_application\":\"ringtone\"");
        idle(4000);
        assertNull(MyApplication.getInstance().webApplication);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is looked up with the appcompat id because the dialog is an androidx
        // AlertDialog.
        assertEquals("NETWORK PROBLEM", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(" No Internet Connection!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) runs the tasks posted by the click at the current time.
        idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenButtonsAndExitFlow() throws Exception {
        Start_Activity start = start("");
        ShadowActivity shadow = shadowOf(start);
        // On creation the start screen asks for the notification permission with request code 112.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        assertEquals(112, asked.requestCode);

        start.findViewById(ViewIds.startButton).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A null here proves the start button launched exactly one activity.
        assertNull(shadow.getNextStartedActivity());
        start.findViewById(ViewIds.shareButton).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the shareMessage string followed directly by the package name, with no
        // separator.
        assertEquals(start.getString(StyleIds.shareMessage) + "com.fentarel.ringtone", share.getStringExtra(Intent.EXTRA_TEXT));
        start.findViewById(ViewIds.rateButton).performClick();
        assertEquals(MARKET, shadow.getNextStartedActivity().getDataString());

        // A back press shows the exit dialog rather than finishing. Cancel only dismisses it, and
        // rate opens the store.
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(ViewIds.exitCancel).performClick();
        assertFalse(exit.isShowing());
        start.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(ViewIds.exitRate).performClick();
        assertEquals(MARKET, shadow.getNextStartedActivity().getDataString());
        // The thanks button closes the exit dialog and opens a SweetAlertDialog. Only that
        // dialog's confirm button finishes the activity.
        exit.findViewById(ViewIds.exitThanks).performClick();
        assertFalse(exit.isShowing());
        SweetAlertDialog thanks = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank You!", thanks.getTitleText());
        assertFalse(start.isFinishing());
        thanks.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void promoDialogShowsValuesAndOpensStore() throws Exception {
        // A local image file, resolved against the working directory, serves as both logo and
        // banner.
        String image = new File("stubs/server/data/dawn.png").getAbsolutePath();
        Start_Activity start = start(",\"fab_web_dialog_show\":true,\"fab_web_dialog_title\":\"T\","
                + "\"fab_web_dialog_app_name\":\"N\",\"fab_web_dialog_app_description\":\"D\","
                + "\"fab_web_dialog_app_logo\":\"" + image + "\",\"fab_web_dialog_app_banner\":\"" + image + "\","
                + "\"fab_web_dialog_url\":\"com.other.app\"");
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("T", ((TextView) promo.findViewById(ViewIds.promoTitle)).getText().toString());
        assertEquals("N", ((TextView) promo.findViewById(ViewIds.promoAppName)).getText().toString());
        assertEquals("D", ((TextView) promo.findViewById(ViewIds.promoAppDescription)).getText().toString());
        ImageView logo = promo.findViewById(ViewIds.promoLogo);
        ImageView banner = promo.findViewById(ViewIds.promoBanner);
        // The images arrive in real time, so the loop sleeps and then drains the looper, giving up
        // after 50 rounds of 100 ms, about 5 s.
        for (int i = 0; i < 50 && (logo.getDrawable() == null || banner.getDrawable() == null); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertNotNull(logo.getDrawable());
        assertNotNull(banner.getDrawable());
        promo.findViewById(ViewIds.promoCancel).performClick();
        assertFalse(promo.isShowing());
        // Cancel closes the dialog without starting anything.
        assertNull(shadowOf(start).getNextStartedActivity());

        // showPromoDialog is called directly to open the dialog a second time, this time for the
        // "more" button.
        start.showPromoDialog();
        promo = ShadowDialog.getLatestDialog();
        promo.findViewById(ViewIds.promoMore).performClick();
        assertFalse(promo.isShowing());
        Intent more = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The "more" button builds a Play Store web URL from dialog_url and pins the intent to the
        // store's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.other.app", more.getDataString());
        assertEquals("com.android.vending", more.getPackage());
    }

    private Start_Activity updatePrompt(String version) throws Exception {
        // Resetting the dialog record means a null latest dialog afterwards shows that this launch
        // opened none.
        ShadowDialog.reset();
        return start(",\"fab_web_app_version\":\"" + version + "\"");
    }

    @Test
    public void updatePromptOnlyForNewerNumericVersion() throws Exception {
        // Versions compare numerically part by part. In "1.2" against "1.10", 2 is less than 10,
        // so the result is negative even though string order says otherwise. A missing part counts
        // as smaller, so "1.0" sorts before "1.0.1".
        assertTrue(Start_Activity.compareVersions("1.2", "1.10") < 0);
        assertTrue(Start_Activity.compareVersions("1.10", "1.2") > 0);
        assertTrue(Start_Activity.compareVersions("1.0", "1.0.1") < 0);
        assertEquals(0, Start_Activity.compareVersions("1.0", "1.0"));
        // An equal, older, non-numeric or empty remote version shows no prompt; only the newer
        // "1.10" does.
        for (String version : new String[]{"1.0", "0.9", "1.x", ""}) {
            updatePrompt(version);
            assertNull(version, ShadowDialog.getLatestDialog());
        }
        Start_Activity start = updatePrompt("1.10");
        SweetAlertDialog update = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Available", update.getTitleText());
        update.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(MARKET, shadowOf(start).getNextStartedActivity().getDataString());
    }
}
