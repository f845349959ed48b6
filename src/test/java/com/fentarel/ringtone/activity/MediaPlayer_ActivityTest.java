/*
 * Robolectric tests of the media player screen opened on a catalog ringtone, using Robolectric's
 * shadow MediaPlayer, main-looper clock and content resolver. They cover playback with its time
 * labels, seek bar and play/pause icon, and next and previous wrapping around the 15 catalog
 * tones. They also cover the stored auto-play switch that moves on at completion, and releasing
 * players on next and on leaving. Setting a tone as ringtone or alarm must copy its raw file into
 * the Ringtones folder and into a new MediaStore audio row, and make that row the default, asking
 * for write-settings permission first when it is missing.
 */
package com.fentarel.ringtone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ringtone.ui.NetworkListFragmentTest.openPlayer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.fentarel.ringtone.Model.Ringtone;

import app.ringtone.DrawableIds;
import app.ringtone.RingtoneCatalog;
import app.ringtone.StringIds;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import util.PathHelper;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayer_ActivityTest {
    @Rule public MainActivityTest.Api api = new MainActivityTest.Api();

    private static void run(int seconds) {
        // Advances the main looper's clock, so the player's posted progress updates and
        // completions run as if that time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What Settings.System.canWrite answers, through the app op it reads. */
    private static void canWrite(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static int icon(MediaPlayer_Activity p) {
        // Identifies the drawable the play button shows by the resource it was created from.
        return shadowOf(p.playButton.getDrawable()).getCreatedFromResId();
    }

    /** The player plays catalog entry i from its own raw file (the catalog pairs titles a, b, h-o, c-g). */
    private static void assertTone(MediaPlayer_Activity p, int i) {
        assertEquals(((Ringtone) RingtoneCatalog.loadRingtones().get(i)).getTitle(), p.titleText.getText());
        // Position i maps to the letter at index i of this string, so entry 2 plays ringtone_h and
        // entry 14 plays ringtone_g.
        assertEquals("ringtone_" + "abhijklmnocdefg".charAt(i), p.getResources().getResourceEntryName(shadowOf(p.mediaPlayer).getSourceResId()));
        assertTrue(p.mediaPlayer.isPlaying());
    }

    @Test
    public void playerPlaysTheTappedToneWithItsControls() {
        MediaPlayer_Activity p = openPlayer(2);
        assertTone(p, 2);
        // 02:05 is 125 s, which is also the seek bar's maximum, so progress counts whole seconds.
        assertEquals("02:05 ", p.durationText.getText());
        assertEquals(125, p.seekBar.getMax());
        assertEquals(DrawableIds.playingIcon, icon(p));
        run(3);
        // Three seconds on the clock move the label to 00:03 and the progress to 3.
        assertEquals("00:03", p.currentTimeText.getText());
        assertEquals(3, p.seekBar.getProgress());
        // A user move to 65 seeks to 65 s, which reads as 65000 ms once the posted work has run.
        shadowOf(p.seekBar).getOnSeekBarChangeListener().onProgressChanged(p.seekBar, 65, true);
        run(0);
        assertEquals(65000, p.mediaPlayer.getCurrentPosition());
        p.playButton.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(DrawableIds.pausedIcon, icon(p));
        p.playButton.performClick();
        assertTrue(p.mediaPlayer.isPlaying());
        assertEquals(DrawableIds.playingIcon, icon(p));
        // Back stops playback before the screen finishes.
        p.onBackPressed();
        assertFalse(p.mediaPlayer.isPlaying());
        assertTrue(p.isFinishing());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // Starts at the last entry, 14: next wraps to 0 and then walks through all 15 tones, and
        // the final next and previous go to 0 and back to 14.
        MediaPlayer_Activity p = openPlayer(14);
        for (int i = 0; i < 15; i++) {
            p.nextButton.performClick();
            assertTone(p, i);
        }
        p.nextButton.performClick();
        p.previousButton.performClick();
        assertTone(p, 14);
    }

    @Test
    public void autoPlayIsKeptAndMovesOnAtCompletion() {
        MediaPlayer_Activity p = openPlayer(0);
        // 126 s runs past the 125 s tone; with auto-play off, playback stops and the title stays
        // the same.
        run(126);
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals("Jay Hanuman", p.titleText.getText());
        p.autoPlayToggle.performClick();
        assertEquals("Auto-Play On", ShadowToast.getTextOfLatestToast());
        // The switch is stored as trueKey in the mypre preferences.
        assertTrue(p.getSharedPreferences("mypre", 0).getBoolean("trueKey", false));
        p.playButton.performClick();
        // With auto-play on, completion starts catalog entry 1.
        run(126);
        assertTone(p, 1);
        p.autoPlayToggle.performClick();
        assertEquals("Auto-Play Off", ShadowToast.getTextOfLatestToast());
        assertFalse(p.getSharedPreferences("mypre", 0).getBoolean("trueKey", true));
    }

    @Test
    public void pausedPlayerIsReleasedOnNextAndWhenTheScreenIsLeft() {
        // Gives every source a 125500 ms duration before the screen is built directly from an
        // intent.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125500, 0));
        ActivityController<MediaPlayer_Activity> screen = Robolectric.buildActivity(MediaPlayer_Activity.class,
                new Intent().putExtra("position", 2)).setup();
        MediaPlayer_Activity p = screen.get();
        p.playButton.performClick();
        // Keeps the paused player to check that moving to the next tone released it, which puts it
        // in state END.
        MediaPlayer paused = p.mediaPlayer;
        p.nextButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        p.playButton.performClick();
        MediaPlayer last = p.mediaPlayer;
        p.onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        // The progress updater must be removed too, so no update runs against the released player.
        assertFalse(p.handler.hasCallbacks(p.progressRunnable));
    }

    /** Presses a set button and confirms; the bytes written to the new MediaStore row are caught. */
    private static ByteArrayOutputStream set(MediaPlayer_Activity p, boolean alarm) {
        ByteArrayOutputStream row = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(p.getContentResolver());
        // Resets the resolver's counter so that the row this set inserts gets id 1, matching the
        // stream registered below.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1"), row);
        (alarm ? p.alarmButton : p.ringtoneButton).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure Set " + (alarm ? "Alarm?" : "Ringtone?"), confirm.getTitleText());
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Setting pauses playback; a second on the main looper lets the posted set steps run.
        run(1);
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(DrawableIds.pausedIcon, icon(p));
        return row;
    }

    private static void assertSet(MediaPlayer_Activity p, ByteArrayOutputStream row, String type) throws Exception {
        byte[] raw = p.getResources().openRawResource(StringIds.stringH).readAllBytes();
        // The copy is named exactly after the tone's title, trailing space included.
        assertArrayEquals(raw, Files.readAllBytes(new File(PathHelper.getRingtoneDir(p), "Duniya Chalena ").toPath()));
        assertArrayEquals(raw, row.toByteArray());
        Uri uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        // The ringtone default is the new row in both cases; the alarm default is set only when
        // type is Alarm.
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(p, RingtoneManager.TYPE_RINGTONE));
        assertEquals(type.equals("Alarm") ? uri : null, RingtoneManager.getActualDefaultRingtoneUri(p, RingtoneManager.TYPE_ALARM));
        assertEquals(type + " Set Success", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void setAsRingtoneWithWriteSettingsAllowed() throws Exception {
        canWrite(true);
        MediaPlayer_Activity p = openPlayer(2);
        assertSet(p, set(p, false), "Ringtone");
    }

    @Test
    public void setAsAlarmAsksForWriteSettingsFirst() throws Exception {
        canWrite(false);
        MediaPlayer_Activity p = openPlayer(2);
        ByteArrayOutputStream row = set(p, true);
        assertEquals("To set sounds, This app needs permission to modify system settings",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // -1 is DialogInterface.BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        run(0);
        ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals("package:com.fentarel.ringtone", asked.intent.getDataString());
        // The player asks for the write-settings screen with request code 9020.
        assertEquals(9020, asked.requestCode);
        // While canWrite is still false, this result changes nothing and no bytes are written.
        shadowOf(p).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, row.size());
        canWrite(true);
        // The same canceled result now finds the permission granted, so the pending alarm set goes
        // ahead; the permission, not the result code, decides.
        shadowOf(p).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertSet(p, row, "Alarm");
    }
}
