/*
 * Robolectric tests of the main screen reached from the start screen, plus helpers that the other
 * activity tests share. Those helpers are the Api rule, which runs the wallpaper server on a free
 * port and points wallpaper.api.url at it, idle, which lets drawer motion finish, and openMain.
 * The tests cover the two tabs and moving between them from the drawer, the drawer's external
 * links, back closing the drawer before the activity, and the static view pager being cleared on
 * destroy.
 */
package com.fentarel.ringtone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import app.ringtone.ViewIds;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.WallpaperServer;
import util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The wallpaper API stand-in on a free loopback port, for tab 2. */
    public static class Api extends ExternalResource {
        HttpServer server;

        @Override protected void before() throws IOException {
            // Port 0 asks the system for any free port, which is then read back to build the base
            // URL.
            server = WallpaperServer.start(0, new File("stubs/server/data"));
            // Set only after the server starts, because the port is known only then; ApiClient
            // rebuilds its Retrofit when this value changes.
            System.setProperty("wallpaper.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }

        @Override protected void after() {
            // Stops the server at once, with no delay for exchanges still open.
            server.stop(0);
        }
    }

    @Rule public Api api = new Api();

    /** Runs the main looper a second on, drawing once so that the drawer's slide settles. */
    public static void idle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Drawing the decor view into an offscreen bitmap of its size forces one frame.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // The final idle runs any work that frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the start screen's Start opens it. */
    public static MainActivity openMain() {
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        start.findViewById(ViewIds.startButton).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Leaves the start screen's queue of started activities empty for callers.
        shadowOf(start).clearNextStartedActivities();
        idle(main);
        return main;
    }

    private static DrawerLayout toggle(MainActivity main) {
        Toolbar bar = main.findViewById(ViewIds.toolbar);
        // The toolbar's navigation button is an ImageButton, and clicking it toggles the drawer.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        idle(main);
        return main.findViewById(ViewIds.drawerLayout);
    }

    /** Opens the drawer, picks an item and gives what it started; the drawer must close. */
    private static Intent pick(MainActivity main, int item) {
        DrawerLayout drawer = toggle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) main.findViewById(ViewIds.navView)).getMenu().performIdentifierAction(item, 0);
        idle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Null when the item only switched tabs or had nothing to open.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startOpensMainWithTabsAndDrawer() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(ViewIds.tabs);
        assertEquals("Ringtones", tabs.getTabAt(0).getText());
        assertEquals("Wallpapers", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).isSelected());
        // The second-tab item switches pages without starting anything.
        assertNull(pick(main, ViewIds.navSecondTab));
        // viewPager is a static field on MainActivity, so the test reaches it without the
        // instance.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        MainActivity.viewPager.setCurrentItem(0);
        idle(main);
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void drawerItemsOpenTheirTargets() {
        MainActivity main = openMain();
        // The store search links below are built from this developer setting.
        AppPrefs.putString("FAB_WEB_APP_DEVELOPER", "Fentarel", main);
        MainActivity.viewPager.setCurrentItem(1);
        assertNull(pick(main, ViewIds.navFirstTab));
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        Intent share = pick(main, ViewIds.navShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Listen to these ringtones: https://play.google.com/store/apps/details?id=com.fentarel.ringtone",
                share.getStringExtra(Intent.EXTRA_TEXT));
        String store = "http://play.google.com/store/search?q=pub:Fentarel";
        assertEquals(store, pick(main, ViewIds.navMoreApps).getDataString());
        assertEquals(store, pick(main, ViewIds.navDeveloper).getDataString());
        assertEquals("market://details?id=com.fentarel.ringtone", pick(main, ViewIds.navRate).getDataString());
        // With no privacy policy URL stored, the item opens nothing.
        assertNull(pick(main, ViewIds.navPrivacyPolicy));
        // Once a URL is stored, the same item opens it with ACTION_VIEW.
        AppPrefs.putString("FAB_WEB_APP_PRIVACY_POLICY", "https://example.com/privacy", main);
        Intent privacy = pick(main, ViewIds.navPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://example.com/privacy", privacy.getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = openMain();
        DrawerLayout drawer = toggle(main);
        // The first back only closes the open drawer; the second back finishes the activity.
        main.onBackPressed();
        idle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void destroyedMainLetsGoOfItsPager() {
        // Built directly rather than through the start screen; after destroy, the static pager
        // must be null so that it no longer holds the destroyed screen's views.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertNull(MainActivity.viewPager);
    }
}
