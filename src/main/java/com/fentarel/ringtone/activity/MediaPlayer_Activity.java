/*
 * Plays the ringtones returned by RingtoneCatalog one at a time, with a seek bar, play and pause,
 * next and previous with wraparound, and an optional auto-advance when a track ends. It can also
 * make the current track the device ringtone or alarm. The screen opens at the list index passed
 * in the launching intent's "position" extra. Setting a sound runs confirmSetRingtone, then
 * checkStoragePermission, then the permission dialogs or the system write-settings screen (which
 * returns through onActivityResult), then copyRingtoneToStorage, then saveRingtoneToMediaStore,
 * and ends in showSetSuccess, which may show an interstitial ad. mediaPlayer, currentIndex,
 * isAlarm and the handler with its progress runnable are shared by all of these steps, and
 * onDestroy ends the player and the updates.
 */
package com.fentarel.ringtone.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fentarel.ringtone.Model.Ringtone;
import com.fentarel.ringtone.MyApplication;
import com.safedk.android.utils.Logger;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ringtone.RingtoneCatalog;
import app.ringtone.PermissionHelper;
import app.ringtone.AttrIds;
import app.ringtone.ColorIds;
import app.ringtone.DrawableIds;
import app.ringtone.ViewIds;
import app.ringtone.LayoutIds;
import app.ringtone.StyleIds;

import util.AdLoader;
import util.AdManager;
import util.AppPrefs;
import util.PathHelper;

/**
 * Implements OnCompletionListener so that every player created here reports the end of its track
 * back to this activity.
 */
public class MediaPlayer_Activity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    SeekBar seekBar;


    ImageView playButton;


    ImageView nextButton;


    ImageView previousButton;


    ImageView alarmButton;


    ConstraintLayout adLayout;


    ImageView ringtoneButton;


    MediaPlayer mediaPlayer;


    TextView currentTimeText;


    TextView durationText;


    TextView titleText;


    Toolbar toolbar;


    /**
     * Length of the current track in milliseconds. It is refreshed from the player each time
     * updateDurationLabel runs.
     */
    Integer duration = 0;


    Handler handler;


    Runnable progressRunnable;


    /**
     * Index into ringtoneList of the track now loaded. playNext and playPrevious wrap it so it
     * stays within 0 to size minus one.
     */
    int currentIndex;


    ToggleButton autoPlayToggle;


    /**
     * Untyped list of Ringtone objects; every read casts the element back to Ringtone.
     */
    ArrayList ringtoneList = new ArrayList();


    Ringtone currentRingtone;


    SharedPreferences prefs;


    /**
     * Set by the alarm and ringtone buttons before the confirm dialog opens. copyRingtoneToStorage
     * reads it later, possibly after a round trip through the system settings screen, to choose
     * the sound type.
     */
    boolean isAlarm = false;

    com.fentarel.ringtone.MyApplication app;
    private PermissionHelper permissionHelper;
    /**
     * Destination folder for the copied audio files, resolved once in onCreate.
     */
    String ringtoneDir;
    AdManager adManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mediaPlayer);

        permissionHelper = new PermissionHelper(this);
        ringtoneDir = PathHelper.getRingtoneDir(this);
        // Must run after setContentView and before any of the view fields are used below, such as
        // the toolbar and the toggle.
        this.bindViews();
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBarColor));
        this.setSupportActionBar(this.toolbar);

        app = (MyApplication) getApplication();


        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.toolbar.setTitle(StyleIds.appName);
        this.prefs = this.getSharedPreferences("mypre", MODE_PRIVATE);


        // prefs is already assigned above, which the toggle listener needs when it fires.
        setupAutoPlayToggle();

        Intent i = this.getIntent();
        Bundle b = i.getExtras();


        // Must be a valid index into the list loaded next, or the get below throws.
        this.currentIndex = b.getInt("position");


        this.ringtoneList = RingtoneCatalog.loadRingtones();


        this.currentRingtone = (Ringtone) this.ringtoneList.get(this.currentIndex);


        this.titleText.setText(this.currentRingtone.getTitle());


        // Restoring true fires the listener registered above, which writes the same value back and
        // shows the "Auto-Play On" toast.
        this.autoPlayToggle.setChecked(this.prefs.getBoolean("trueKey", false));


        this.handler = new Handler();
        // On a fresh activity the field is still null, so a player is created and started straight
        // away for the chosen track.
        if (this.mediaPlayer == null) {
            // MediaPlayer.create returns an already prepared player, so start and getDuration can
            // be called at once.
            this.mediaPlayer = MediaPlayer.create(this,
                    this.currentRingtone.getPath());
            this.mediaPlayer.setOnCompletionListener(this);


            this.mediaPlayer.start();


            // The seek bar maximum is taken from the duration, so this call must come after the
            // player is prepared.
            this.startSeekUpdates();


            this.updateDurationLabel();


            this.playButton.setImageResource(DrawableIds.playingIcon);
        }

        this.playButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Toggles between pause and resume and swaps the icon to match the new state.
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(DrawableIds.pausedIcon);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(DrawableIds.playingIcon);
                }
            }
        });


        this.nextButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                playNext();
            }
        });


        this.previousButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                playPrevious();
            }
        });


        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }


            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    // The bar counts whole seconds (its maximum is the duration divided by 1000),
                    // so the progress is turned back into milliseconds. For example, dragging to
                    // 42 seeks to 42000 ms. Only changes made by the user seek; the updater's own
                    // setProgress calls do not.
                    mediaPlayer.seekTo(progress * 1000);
                }
            }
        });


        LinearLayout lowerBannerAd = (LinearLayout) this.findViewById(ViewIds.bannerContainer);
        // The loader gets the banner container, and the instance is not kept.
        new AdLoader(this, lowerBannerAd);
        
        // The ad area is shown only if a network is connected at the moment the screen is created;
        // it is not checked again later.
        if (isNetworkAvailable()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        this.alarmButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The flag is set before the dialog opens, because the copy step reads it later
                // rather than the label passed here.
                isAlarm = true;
                confirmSetRingtone("Alarm");
            }
        });


        this.ringtoneButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                isAlarm = false;
                confirmSetRingtone("Ringtone");
            }
        });

        // When "FAB_GOOGLE_AD" is true, no interstitial is loaded, adManager stays null and
        // showSetSuccess skips the ad.
        boolean fabGoogleAd = AppPrefs.getBoolean("FAB_GOOGLE_AD", false, this);
        if (!fabGoogleAd) {
            loadAd();
        }
    }

    public static String[] getRequiredPermissions() {
        // From API 33 the list holds only the audio-settings and write-settings permissions;
        // earlier versions ask for external storage read and write plus audio settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_SETTINGS
            };
        }

        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
        };

        return permissions;
    }

    /**
     * Copies the ringtone at currentIndex, not a passed position, from the app's packaged
     * resources into ringtoneDir under its title with no extension added. It then registers the
     * copy with the media scanner and the MediaStore.
     */
    private void copyRingtoneToStorage() {
        Ringtone ringtone = (Ringtone) this.ringtoneList.get(this.currentIndex);
        String fileName = ringtone.getTitle();
        
        File audioFile = new File(ringtoneDir + "/" + fileName);
        
        // Builds an android.resource URI from the package name and the ringtone's path value so
        // that the content resolver can open the packaged audio.
        final Uri resourceUri = Uri.parse("android.resource://" + getPackageName() + "/" + ringtone.getPath());

        ContentResolver contentResolver = getContentResolver();


        try {
            AssetFileDescriptor audio = contentResolver.openAssetFileDescriptor(resourceUri, "r");

            // Closing the input stream also closes the descriptor.
            try (FileInputStream in = audio.createInputStream();
                 FileOutputStream out = new FileOutputStream(audioFile)) {
                // Copies the audio in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int read = in.read(buffer);
                while (read != -1) {
                    out.write(buffer, 0, read);
                    read = in.read(buffer);
                }

            } catch (IOException e) {
                // A failed copy is only logged; the scan broadcast and the MediaStore save below
                // still run.
                Log.e("get in catch", "IOException exception " + e.getMessage());
            }


        } catch (FileNotFoundException e) {
            Log.e("get in catch", "FileNotFoundException exception " + e.getMessage());
        }

        // Asks the media scanner to index the newly written file.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(audioFile)));

        // The label passed on decides in saveRingtoneToMediaStore whether the alarm default is
        // also set.
        if (this.isAlarm) {
            saveRingtoneToMediaStore(audioFile, contentResolver, "Alarm");

        } else {
            saveRingtoneToMediaStore(audioFile, contentResolver, "Ringtone");
        }
    }

    /**
     * Takes the extension from the path through MimeTypeMap and maps it to a MIME type. For
     * example, "/dir/tone.mp3" gives "mp3" and then "audio/mpeg". The result is null when no type
     * is known for the extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * True only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    private void loadAd() {
        // The listener stores the time the ad finished loading, and showSetSuccess compares the
        // current time against it before showing the ad.
        adManager = new AdManager(this, this, new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                AppPrefs.putLong("LAST_AD_LOAD_TIME", System.currentTimeMillis(), MediaPlayer_Activity.this);
            }

            @Override
            public void onAdFailedToLoad(String error) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Starts loading now so that the ad may be ready by the time a sound has been set.
        adManager.load();
    }

    /**
     * type is a label, "Alarm" or anything else. The row is always flagged IS_RINGTONE and
     * always becomes the default ringtone. "Alarm" additionally flags IS_ALARM and sets the
     * default alarm.
     */
    public void saveRingtoneToMediaStore(File file, ContentResolver contentResolver, String type) {

        // These column values are shared by both API branches below. TITLE is the file name, and
        // the artist is the app name string.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file.getAbsolutePath()));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        if (type.equals("Alarm")) {
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        }

        values.put(MediaStore.Audio.AudioColumns.ARTIST, getString(StyleIds.appName));

        // From Android Q a new row is inserted into external audio, and the file's bytes are
        // written into it through the row's output stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream rout = getContentResolver().openOutputStream(newUri)) {
                // The whole file is read into one array sized from file.length(), so the copy is
                // held in memory in full.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    rout.write(bytes);
                    rout.close();
                    rout.flush();
                } catch (IOException e) {

                }
            } catch (Exception e) {

            }

            // The ringtone default is set to the new row whether the label is "Alarm" or not.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

            // For alarms the same row also becomes the default alarm and is written to the
            // ALARM_ALERT system setting.
            if (type.equals("Alarm") && newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
                Settings.System.putString(contentResolver, Settings.System.ALARM_ALERT, newUri.toString());
            }
        } else {
            // Before Q the row's DATA column points at the copied file on disk instead of
            // receiving its bytes.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Deletes any existing row for the same path before the two inserts below.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

            // The row inserted here is the one used for the ringtone default and, for alarms, for
            // the alarm default.
            Uri newUri = getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

            if (type.equals("Alarm")) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            }

            // A second row with the same values is inserted under the same content URI; the
            // defaults set above keep pointing at newUri.
            Uri newer = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            getContentResolver().insert(newer, values);
        }

        // The success dialog is shown after either branch, with no check on whether the inserts
        // worked.
        showSetSuccess(type);
    }

    /**
     * Looks up all the views this screen uses; it must run after setContentView.
     */
    public void bindViews() {
        this.seekBar = (SeekBar) this.findViewById(ViewIds.seekBar);
        this.playButton = (ImageView) this.findViewById(ViewIds.playButton);
        this.nextButton = (ImageView) this.findViewById(ViewIds.nextButton);
        this.previousButton = (ImageView) this.findViewById(ViewIds.previousButton);
        this.currentTimeText = (TextView) this.findViewById(ViewIds.currentTime);
        this.durationText = (TextView) this.findViewById(ViewIds.totalTime);
        this.autoPlayToggle = (ToggleButton) this.findViewById(ViewIds.autoPlayToggle);
        this.titleText = (TextView) this.findViewById(ViewIds.title);
        this.toolbar = (Toolbar) this.findViewById(ViewIds.toolbar);
        this.adLayout = (ConstraintLayout) this.findViewById(ViewIds.adContainer);
        this.alarmButton = (ImageView) this.findViewById(ViewIds.alarmButton);
        this.ringtoneButton = (ImageView) this.findViewById(ViewIds.ringtoneButton);
    }


    /**
     * Saves each toggle change under "trueKey" in the "mypre" preferences, which onCreate reads
     * back on the next launch, and shows a toast for the new state.
     */
    public void setupAutoPlayToggle() {

        this.autoPlayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefs.edit();
                if (autoPlayToggle.isChecked()) {
                    edit.putBoolean("trueKey", true);
                    Toast.makeText(MediaPlayer_Activity.this, "Auto-Play On", Toast.LENGTH_SHORT).show();
                } else {
                    edit.putBoolean("trueKey", false);
                    Toast.makeText(MediaPlayer_Activity.this, "Auto-Play Off", Toast.LENGTH_SHORT).show();
                }
                // commit writes the change synchronously before returning.
                edit.commit();
            }
        });
    }


    /**
     * The type string is used only in the dialog title; the actual choice comes from isAlarm.
     * Confirming pauses playback and then starts the permission checks.
     */
    public void confirmSetRingtone(String type) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Are You Sure Set " + type + "?");
        dialog.setConfirmText("Yes");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                try {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(DrawableIds.pausedIcon);
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {

                }
                checkStoragePermission(currentIndex);
            }
        });
        dialog.show();
    }

    /**
     * Up to Android Q a denied storage permission first leads to an explanation dialog. Otherwise,
     * and on every later version, the copy runs at once if the app can write system settings, and
     * if not the settings dialog opens. pos is only passed on to the dialogs.
     */
    private void checkStoragePermission(int pos) {

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                new AlertDialog.Builder(this)
                        .setTitle("Allow access")
                        .setMessage("To use this content, This app needs access to device storage permission")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result of the request is passed to permissionHelper through
                                // onRequestPermissionsResult below.
                                if (!permissionHelper.hasPermissions(getRequiredPermissions())) {
                                    permissionHelper.requestPermissions(getRequiredPermissions());
                                } else {
                                    showSettingsPermissionDialog(pos);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            } else {
                if (Settings.System.canWrite(this)) {
                    copyRingtoneToStorage();
                } else {
                    showSettingsPermissionDialog(pos);
                }
            }
        } else {
            if (Settings.System.canWrite(this)) {
                copyRingtoneToStorage();
            } else {
                showSettingsPermissionDialog(pos);
            }
        }
    }

    /**
     * On "yes" the user is sent on to requestWriteSettings; "no" just closes the dialog.
     */
    private void showSettingsPermissionDialog(int pos) {
        new AlertDialog.Builder(this)
                .setTitle("Allow access")
                .setMessage("To set sounds, This app needs permission to modify system settings")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestWriteSettings(pos);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * If the permission is already granted, the copy runs now. If not, the system write-settings
     * screen opens for this package with request code 9020, which onActivityResult matches when
     * the user comes back.
     */
    public void requestWriteSettings(int pos) {
        if (Settings.System.canWrite(this)) {

            copyRingtoneToStorage();

        } else {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResultSafely(this, intent, 9020);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The copy runs only if the user actually granted the permission on the settings screen;
        // otherwise returning does nothing.
        if (requestCode == 9020 && Settings.System.canWrite(this)) {

            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");

            copyRingtoneToStorage();
        }
    }


    /**
     * On "Ok" playback is paused, and the interstitial is shown only if it has loaded and more
     * than 40000 ms have passed since its recorded load time.
     */
    public void showSetSuccess(String type) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("Done");
        dialog.setContentText(type + " Set Success");
        dialog.setConfirmText("Ok");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                try {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(DrawableIds.pausedIcon);
                        mediaPlayer.pause();
                    }

                    long adLoadTime = AppPrefs.getLong("LAST_AD_LOAD_TIME", 0, MediaPlayer_Activity.this);
                    // For example, an ad loaded 30 s before the tap is not shown, while one loaded
                    // 50 s before is shown.
                    if (System.currentTimeMillis() - adLoadTime > 40000) { // 40 seconds
                        if (adManager != null && adManager.isLoaded()) {
                            adManager.show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }


    /**
     * The previous player, playing, paused or completed, is stopped and released. A new player is
     * always created for currentIndex.
     */
    public void playCurrentTrack() {
        // Any existing player is stopped and released first, so that only one player ever holds
        // audio resources.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.playButton.setImageResource(DrawableIds.pausedIcon);
        }


        // currentIndex must already be within the list bounds; playNext and playPrevious ensure
        // this.
        Ringtone r = (Ringtone) this.ringtoneList.get(this.currentIndex);
        this.currentRingtone = r;


        this.mediaPlayer = MediaPlayer.create(this, r.getPath());
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.start();


        this.titleText.setText(this.currentRingtone.getTitle());
        // Called again so that the seek bar maximum matches the new track's duration.
        this.startSeekUpdates();
        this.updateDurationLabel();
        this.playButton.setImageResource(DrawableIds.playingIcon);
    }


    public void playNext() {
        // Wraps from the last track to the first. For example, with 5 tracks, index 4 moves to 0.
        if (this.currentIndex < this.ringtoneList.size() - 1) {
            this.currentIndex++;
            this.playCurrentTrack();
        } else {
            this.currentIndex = 0;
            this.playCurrentTrack();
        }
    }


    /**
     * Opens the settings-permission dialog for the track that is currently loaded.
     */
    public void requestSettingsPermission() {
        showSettingsPermissionDialog(this.currentIndex);
    }


    public void playPrevious() {
        // Wraps from the first track to the last. For example, with 5 tracks, index 0 moves to 4.
        if (this.currentIndex > 0) {
            this.currentIndex--;
            this.playCurrentTrack();
        } else {
            this.currentIndex = this.ringtoneList.size() - 1;
            this.playCurrentTrack();
        }
    }


    public void onCompletion(MediaPlayer mp) {

        // Advances only when auto-play is on; otherwise the finished player is left in place.
        if (this.autoPlayToggle.isChecked()) {
            this.playNext();
        }
    }


    protected void startSeekUpdates() {
        // The seek bar counts whole seconds. For example, 95400 ms gives a maximum of 95.
        this.seekBar.setMax(this.mediaPlayer.getDuration() / 1000);
        this.progressRunnable = new Runnable() {


            public void run() {
                if (mediaPlayer != null) {
                    int mCurrentPosition = mediaPlayer.getCurrentPosition();
                    int seek_now = mediaPlayer.getCurrentPosition() / 1000;
                    seekBar.setProgress(seek_now);


                    // Formats the position as minutes and the remaining seconds. For example,
                    // 95400 ms gives 1 minute and 95 minus 60 = 35 seconds, so "01:35".
                    String formattedTime = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition)));


                    currentTimeText.setText(formattedTime);
                }

                // reposts whichever runnable is current, not necessarily this one
                handler.postDelayed(progressRunnable, 1000);
            }
        };

        // The first update runs one second after the start, and each run then reposts itself every
        // second.
        this.handler.postDelayed(this.progressRunnable, 1000);
    }


    /**
     * Uses the same minutes and seconds formatting as the progress label, plus a trailing space.
     * For example, 185000 ms becomes "03:05 ".
     */
    public void updateDurationLabel() {
        this.duration = this.mediaPlayer.getDuration();

        String text = String.format("%02d:%02d ",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        this.durationText.setText(text);
    }


    public void onBackPressed() {
        super.onBackPressed();
        // Stops playback before leaving; the player is released later in onDestroy.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.finish();
        overridePendingTransition(AttrIds.transition, AttrIds.transition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen is gone: its player and the progress updates end with it.
        this.handler.removeCallbacks(this.progressRunnable);
        // Releasing the player and clearing the field frees its audio resources and keeps later
        // code from reaching the old player.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission results on so that permissionHelper can act on the request made
        // from the storage dialog.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Logs the call and skips it when there is no intent
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is skipped silently, with no activity started.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
