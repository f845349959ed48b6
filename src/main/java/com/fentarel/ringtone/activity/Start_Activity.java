/*
 * Runs the start screen reached from the splash, with three buttons: open MainActivity (possibly
 * showing an interstitial), share the app, and rate it in the store. onCreate reads values the
 * splash stored in AppPrefs and runs four checks in order. It offers an update when
 * FAB_WEB_APP_VERSION is newer and asks for notification permission on newer Android. It shows a
 * promo dialog when FAB_WEB_DIALOG_SHOW is true and loads an interstitial when FAB_GOOGLE_AD is
 * false. Back is redirected to an exit dialog. Leaving then goes through a thank-you dialog whose
 * Close finishes the activity.
 */
package com.fentarel.ringtone.activity;

import com.bumptech.glide.request.RequestListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.Target;

import com.fentarel.ringtone.MyApplication;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.load.DataSource;

import app.ringtone.AttrIds;
import app.ringtone.ColorIds;
import app.ringtone.LayoutIds;
import app.ringtone.StyleIds;
import app.ringtone.ViewIds;

import com.bumptech.glide.load.engine.GlideException;

import util.AdManager;
import util.AppPrefs;

public class Start_Activity extends AppCompatActivity {

    RelativeLayout startLayout, shareLayout, rateLayout;


    MyApplication application;

    /**
     * Null until loadInterstitialAd runs, which happens only when FAB_GOOGLE_AD is false; the
     * Start click handler checks for null before use.
     */
    AdManager interstitialAd;


    private final int requestCode = 112;


    /**
     * Compares the installed versionName with FAB_WEB_APP_VERSION. If that pref is empty, split
     * yields one empty part, parseInt throws, and the catch swallows it, so no dialog appears. Any
     * non-numeric part behaves the same way.
     */
    private void checkForUpdate() {
        try {
            String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String latestVersion = AppPrefs.getString("FAB_WEB_APP_VERSION", "", Start_Activity.this);

            if (compareVersions(currentVersion, latestVersion) < 0) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns negative, zero or positive in the manner of compareTo, comparing dot-separated parts
     * as integers from left to right. Example: "1.2" against "1.10" compares 1 with 1, then 2 with
     * 10, and returns a negative value, whereas plain string order would put "1.2" after "1.10".
     * Non-numeric parts throw NumberFormatException to the caller.
     */
    public static int compareVersions(String version1, String version2) {
        // Split the versions into their components
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // Get the number of components to compare; a missing component counts as 0
        int length = Math.max(parts1.length, parts2.length);

        // Compare each component numerically
        for (int i = 0; i < length; i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            int result = Integer.valueOf(part1).compareTo(part2);
            if (result != 0) {
                return result;
            }
        }

        // All parts are equal, so "1.0" and "1.0.0" are the same version
        return 0;
    }

    private void maybeRequestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only above S_V2, that is API 33 and later;
        // older devices skip this entirely.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            boolean showRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
            // The request is made only when no rationale is due. That covers the case where the
            // user has never been asked. After a single denial the rationale flag is true, so
            // nothing is requested on later launches.
            if (!showRequestPermissionRationale) {
                requestNotificationPermission();

            }
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new AdManager(this, this, new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                // The Start button compares against this timestamp, so the 40 s gap is measured
                // from the last ad load, not from when an ad was last shown.
                AppPrefs.putLong("LAST_AD_LOAD_TIME", System.currentTimeMillis(), Start_Activity.this);
            }

            @Override
            public void onAdFailedToLoad(String errorMessage) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Loading starts here, but showing happens only later in the Start click handler, and only
        // once isLoaded reports true.
        interstitialAd.load();
    }

    public static void openPlayStore(Context context) {
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        // The market scheme points at the store listing for this app's own package name.
        playStoreIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(playStoreIntent);
    }

    public static void shareApp(Context context) {
        final String appPackageName = context.getPackageName();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(StyleIds.shareMessage) + appPackageName);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    @SuppressLint("SetTextI18n")
    public void showPromoDialog() {
        Dialog dialog = new Dialog(this);

        // Not cancelable, so only the Cancel or More buttons close it.
        dialog.setCancelable(false);

        dialog.setContentView(LayoutIds.promoDialog);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        ImageView logo = dialog.findViewById(ViewIds.promoLogo);
        ImageView banner = dialog.findViewById(ViewIds.promoBanner);
        TextView title = dialog.findViewById(ViewIds.promoTitle);
        TextView appName = dialog.findViewById(ViewIds.promoAppName);
        TextView appDescription = dialog.findViewById(ViewIds.promoAppDescription);

        TextView cancel = dialog.findViewById(ViewIds.promoCancel);
        TextView more = dialog.findViewById(ViewIds.promoMore);

        // Both Glide listeners return false, which leaves Glide's normal handling in place: the
        // image is set into the view on success and failures follow Glide's defaults.
        com.bumptech.glide.Glide.with(this)
                .load(AppPrefs.getString("FAB_WEB_DIALOG_APP_LOGO", "", this))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(logo);

        com.bumptech.glide.Glide.with(this)
                .load(AppPrefs.getString("FAB_WEB_DIALOG_APP_BANNER", "", this))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(banner);


        // Each text falls back to an empty string when the splash stored nothing under that key.
        title.setText(AppPrefs.getString("FAB_WEB_DIALOG_TITLE", "", this));
        appName.setText(AppPrefs.getString("FAB_WEB_DIALOG_APP_NAME", "", this));
        appDescription.setText(AppPrefs.getString("FAB_WEB_DIALOG_APP_DESCRIPTION", "", this));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FAB_WEB_DIALOG_URL is used as a package id, not a full URL: its value becomes
                // the id parameter of the Play Store details link.
                String packageName = AppPrefs.getString("FAB_WEB_DIALOG_URL", "", Start_Activity.this);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // setPackage restricts the intent to the Play Store app instead of letting a
                // browser or chooser handle the link.
                intent.setPackage("com.android.vending");
                startActivity(intent);
            }
        });

        // show can throw if the activity window is no longer valid; in that case the dialog is
        // dismissed rather than letting the exception crash the screen.
        try {
            dialog.show();
        } catch (Exception ex) {
            dialog.dismiss();
        }
    }

    /**
     * Close finishes Start_Activity, which makes this dialog the final step of the Back-button
     * exit path.
     */
    public void showThankYouDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("Thank You!");
        dialog.setContentText("For our using app!");
        dialog.setConfirmText("Close");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Cancel or a tap outside only closes the dialog. Rate opens the store but leaves the dialog
     * open. Thanks replaces it with the thank-you dialog, whose Close finishes the activity.
     * Exceptions while building it are printed, and no dialog shows.
     */
    public void showExitDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(LayoutIds.exitDialog);
            TextView cancel = dialog.findViewById(ViewIds.exitCancel);
            TextView rate = dialog.findViewById(ViewIds.exitRate);
            TextView thanks = dialog.findViewById(ViewIds.exitThanks);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPlayStore(Start_Activity.this);
                }
            });

            thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showThankYouDialog();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void bindViews() {

        startLayout = findViewById(ViewIds.startButton);
        shareLayout = findViewById(ViewIds.shareButton);
        rateLayout = findViewById(ViewIds.rateButton);

    }

    /**
     * Back never finishes the activity directly; leaving always goes through showExitDialog and
     * then showThankYouDialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.startScreen);

        bindViews();
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), ColorIds.statusBarColor));

        // The cast requires the manifest's application class to be MyApplication, or it throws
        // ClassCastException.
        application = (MyApplication) getApplication();

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity starts before the ad check, so navigation happens whether or not an
                // interstitial is shown.
                Intent intent = new Intent(Start_Activity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AttrIds.transition, AttrIds.transition);

                // 40 sec gap between ads
                if (System.currentTimeMillis() - AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, Start_Activity.this) > 40000) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(Start_Activity.this);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(Start_Activity.this);

            }
        });

        // These steps run in this order and can each open UI, so the update dialog, permission
        // prompt and promo dialog may appear stacked.
        checkForUpdate();


// For notification
        maybeRequestNotificationPermission();

        // The promo shows on every creation of this activity while the flag stays true, with
        // nothing recording that it was already seen.
        if (AppPrefs.getBoolean("FAB_WEB_DIALOG_SHOW", false, this)) {
            showPromoDialog();
        }

        // The interstitial is loaded only when FAB_GOOGLE_AD is false. When the flag is true,
        // interstitialAd stays null and the Start button shows no ad.
        if (!AppPrefs.getBoolean("FAB_GOOGLE_AD", false, this)) {
            loadInterstitialAd();
        }

    }

    public void requestNotificationPermission() {
        try {
            // Repeats the API-level guard so direct callers are covered too; any exception from
            // the request is only printed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Update opens the store listing without dismissing the dialog, while Cancel dismisses it. The
     * message text does not include the version number.
     */
    public void showUpdateDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Update Available");
        dialog.setContentText("A new version of\n" + getString(StyleIds.appName) + " \n is available. Please update to version");
        dialog.setConfirmText("Update");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                openPlayStore(Start_Activity.this);
            }
        });
        dialog.setCancelText("Cancel");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
