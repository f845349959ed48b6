/*
 * Robolectric test, with native graphics and a fixed 360x640dp xhdpi screen, of the path from the
 * wallpaper viewer to the full-screen image. Tapping the current page must start an activity whose
 * URL extra is the item's image URL. That activity must load the image from the local server and
 * finish when the image is tapped.
 */
package com.fentarel.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ringtone.ui.RingtoneListFragmentTest.waitFor;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import com.fentarel.ringtone.Model.RData;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FullScreenActivityTest {
    @Rule public MainActivityTest.Api api = new MainActivityTest.Api();

    @Test
    public void pageTapShowsImageFullScreenAndTapGoesBack() throws Exception {
        String url = "http://127.0.0.1:" + api.server.getAddress().getPort() + "/images/night.png";
        // cachedItems is static and shared with other tests, so it is emptied before the single
        // item is added.
        RingtoneCatalog.cachedItems.clear();
        RingtoneCatalog.cachedItems.add(new RData(106, 40, 2, url, url, "Night"));
        // The viewer opens on page 0 because IMAGEID 106 matches the only cached item; the other
        // test shows that an unmatched id also falls back to page 0.
        Intent show = new Intent().putExtra("POSITION", 1).putExtra("POS", 0).putExtra("IMAGEID", 106);
        FullWallPaperShow viewer = Robolectric.buildActivity(FullWallPaperShow.class, show).setup().get();
        // Pages are found by their tag, which is their position in the adapter.
        viewer.<ViewPager>findViewById(ViewIds.wallpaperPager).findViewWithTag(0).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("URL"));

        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ImageView image = full.findViewById(ViewIds.fullImage);
        // The image loads asynchronously, so the test waits for a drawable before tapping it.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(full.isFinishing());
    }
}
