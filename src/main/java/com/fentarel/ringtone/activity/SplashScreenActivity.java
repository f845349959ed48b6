/*
 * Shows a fullscreen splash, checks connectivity, then loads Firebase Remote Config values and
 * hands them to the rest of the app. When offline, a blocking dialog appears and nothing else is
 * scheduled. When online, onCreate starts fetchAndActivate, and its listener always calls
 * applyRemoteConfig, whether the fetch succeeded or not. A non-empty fab_web_application lets the
 * app continue. The remaining keys are then copied into AppPrefs under upper-case names that
 * Start_Activity reads. After a fixed delay, the splash finishes and opens Start_Activity. An
 * empty value leaves the user on the splash.
 */
package com.fentarel.ringtone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fentarel.ringtone.MyApplication;

import app.ringtone.AttrIds;
import app.ringtone.ColorIds;
import app.ringtone.LayoutIds;

import util.AppPrefs;


public class SplashScreenActivity extends AppCompatActivity {


    int firstColor, secondColor;


    /**
     * Assigned in onCreate only when the network check passes, so fetchRemoteConfig and
     * applyRemoteConfig must only be reached on that path.
     */
    private FirebaseRemoteConfig remoteConfig;

    // check internet connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass: there is an active network, it is available, and it is
        // connected. Any false result shows the blocking dialog before returning false, so callers
        // do not show it themselves.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            showNoNetworkDialog("NETWORK");
            return false;
        }
    }

    private void fetchRemoteConfig() {


        // fetchAndActivate downloads values and makes them active in one task. The listener is
        // scoped to this activity, so it is removed if the activity stops first.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        // Runs even when the task failed, so a failed fetch falls back to whatever
                        // values Remote Config already has active.
                        applyRemoteConfig();
                    }
                });
    }

    /**
     * fab_web_application is the gate: only a non-empty value leads to storing the other keys and
     * scheduling navigation.
     */
    private void applyRemoteConfig() {
        String webApplication = remoteConfig.getString("fab_web_application");

        // The empty case shows a toast only, with no retry and no navigation, so the user stays on
        // the splash.
        if (webApplication.equals("")) {
            Toast.makeText(this, "\"Something went wrong!\", \"Please try again to get connected\"", Toast.LENGTH_SHORT).show();


        } else {

            // Kept only in memory on the application object, not in AppPrefs, so it lasts only as
            // long as this process.
            MyApplication.getInstance().webApplication = webApplication;

            boolean fabGoogleAdsEnabled = remoteConfig.getBoolean("fab_google_ad");
            AppPrefs.putBoolean("FAB_GOOGLE_AD", fabGoogleAdsEnabled, SplashScreenActivity.this);

            boolean fabWebDialogShow = remoteConfig.getBoolean("fab_web_dialog_show");
            AppPrefs.putBoolean("FAB_WEB_DIALOG_SHOW", fabWebDialogShow, SplashScreenActivity.this);

            String adxAppOpenId = remoteConfig.getString("fab_web_adx_open");
            AppPrefs.putString("FAB_WEB_ADX_OPEN", adxAppOpenId, SplashScreenActivity.this);

            String adxBannerId = remoteConfig.getString("fab_web_adx_banner");
            AppPrefs.putString("FAB_WEB_ADX_BANNER", adxBannerId, SplashScreenActivity.this);

            String adxNativeId = remoteConfig.getString("fab_web_adx_native");
            AppPrefs.putString("FAB_WEB_ADX_NATIVE", adxNativeId, SplashScreenActivity.this);

            String adxRewardedId = remoteConfig.getString("fab_web_adx_rewarded");
            AppPrefs.putString("FAB_WEB_ADX_REWARDED", adxRewardedId, SplashScreenActivity.this);

            String adxRewardedInterstitialId = remoteConfig.getString("fab_web_adx_rewarded_interstitial");
            AppPrefs.putString("FAB_WEB_ADX_REWARDED_INTERSTITIAL", adxRewardedInterstitialId, SplashScreenActivity.this);

            String adxInterstitialId = remoteConfig.getString("fab_web_adx_interstitial");
            AppPrefs.putString("FAB_WEB_ADX_INTERSTITIAL", adxInterstitialId, SplashScreenActivity.this);

            String applovinAppOpenId = remoteConfig.getString("fab_web_applovin_open");
            AppPrefs.putString("FAB_WEB_APPLOVIN_OPEN", applovinAppOpenId, SplashScreenActivity.this);

            String applovinBannerId = remoteConfig.getString("fab_web_applovin_banner");
            AppPrefs.putString("FAB_WEB_APPLOVIN_BANNER", applovinBannerId, SplashScreenActivity.this);

            String applovinNativeId = remoteConfig.getString("fab_web_applovin_native");
            AppPrefs.putString("FAB_WEB_APPLOVIN_NATIVE", applovinNativeId, SplashScreenActivity.this);

            String applovinRewardedId = remoteConfig.getString("fab_web_applovin_rewarded");
            AppPrefs.putString("FAB_WEB_APPLOVIN_REWARDED", applovinRewardedId, SplashScreenActivity.this);

            String applovinInterstitialId = remoteConfig.getString("fab_web_applovin_interstitial");
            AppPrefs.putString("FAB_WEB_APPLOVIN_INTERSTITIAL", applovinInterstitialId, SplashScreenActivity.this);

            String appVersion = remoteConfig.getString("fab_web_app_version");
            AppPrefs.putString("FAB_WEB_APP_VERSION", appVersion, SplashScreenActivity.this);

            String privacyPolicyUrl = remoteConfig.getString("fab_web_app_privacy_policy");
            AppPrefs.putString("FAB_WEB_APP_PRIVACY_POLICY", privacyPolicyUrl, SplashScreenActivity.this);

            String developerName = remoteConfig.getString("fab_web_app_developer");
            AppPrefs.putString("FAB_WEB_APP_DEVELOPER", developerName, SplashScreenActivity.this);

            String appEmail = remoteConfig.getString("fab_web_app_email");
            AppPrefs.putString("FAB_WEB_APP_EMAIL", appEmail, SplashScreenActivity.this);

            // Promo Ad Screen Dialog
            String dialogTitle = remoteConfig.getString("fab_web_dialog_title");
            AppPrefs.putString("FAB_WEB_DIALOG_TITLE", dialogTitle, SplashScreenActivity.this);

            String dialogAppLogo = remoteConfig.getString("fab_web_dialog_app_logo");
            AppPrefs.putString("FAB_WEB_DIALOG_APP_LOGO", dialogAppLogo, SplashScreenActivity.this);

            String dialogAppBanner = remoteConfig.getString("fab_web_dialog_app_banner");
            AppPrefs.putString("FAB_WEB_DIALOG_APP_BANNER", dialogAppBanner, SplashScreenActivity.this);

            String dialogAppName = remoteConfig.getString("fab_web_dialog_app_name");
            AppPrefs.putString("FAB_WEB_DIALOG_APP_NAME", dialogAppName, SplashScreenActivity.this);

            String dialogAppDescription = remoteConfig.getString("fab_web_dialog_app_description");
            AppPrefs.putString("FAB_WEB_DIALOG_APP_DESCRIPTION", dialogAppDescription, SplashScreenActivity.this);

            String dialogUrl = remoteConfig.getString("fab_web_dialog_url");
            AppPrefs.putString("FAB_WEB_DIALOG_URL", dialogUrl, SplashScreenActivity.this);

            // Navigation waits 3500 ms (3.5 s) after the values are stored. The Handler is created
            // on the main thread here, so run executes there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Finishing the splash keeps it off the back stack, so Back from
                    // Start_Activity does not return here.
                    finish();
                    startActivity(new Intent(SplashScreenActivity.this, Start_Activity.class));

                    overridePendingTransition(AttrIds.transition, AttrIds.transition);
                }
            }, 3500);
        }
    }

    /**
     * The msg argument only prefixes the title; for example, "NETWORK" produces "NETWORK PROBLEM".
     */
    public void showNoNetworkDialog(String msg) {

        // setting title
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Non-cancelable, so Back or a tap outside cannot dismiss it. The only way out is Exit,
        // which finishes the activity.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setTitle(msg + " PROBLEM")
                .setMessage(" No Internet Connection!")
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the activity
                        finish();

                    }
                });


        alertDialogBuilder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstColor = ContextCompat.getColor(this, ColorIds.splashColor);
        secondColor = ContextCompat.getColor(this, ColorIds.statusBarColor);


        // requestWindowFeature must run before setContentView or Android throws. The fullscreen
        // flag hides the status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.splashScreen);
        // Offline, nothing further is started; the dialog raised inside isNetworkAvailable is the
        // only way forward.
        if (isNetworkAvailable()) {

            remoteConfig = FirebaseRemoteConfig.getInstance();

            // No fetch interval or timeout is configured, so the library defaults govern
            // fetchAndActivate.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            fetchRemoteConfig();

        }
    }
}
