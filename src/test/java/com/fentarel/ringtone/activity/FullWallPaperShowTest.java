/*
 * Robolectric tests of the wallpaper viewer, opened from the grid or from an intent built by hand,
 * against the server that MainActivityTest.Api starts. The first test opens the second grid item
 * and checks that both pagers start on it and show every cached item. Download must save the image
 * under the title's name, and insert a Pictures row in MediaStore whose bytes are JPEG. Share and
 * set-as-wallpaper must hand the same FileProvider URI to a chooser. The second test checks the
 * fall back to page 0 for an unknown image id, and that a failed download leaves nothing behind.
 */
package com.fentarel.ringtone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ringtone.ui.RingtoneListFragmentTest.openGrid;
import static ringtone.ui.RingtoneListFragmentTest.waitFor;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import com.fentarel.ringtone.Model.RData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.PathHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FullWallPaperShowTest {
    @Rule public MainActivityTest.Api api = new MainActivityTest.Api();

    @Before
    public void clearLists() {
        RingtoneCatalog.playHistory.clear();
        RingtoneCatalog.cachedItems.clear();
    }

    /** Taps the button and waits for the spinner it shows to close. */
    private static void tap(FullWallPaperShow viewer, int button) throws Exception {
        viewer.findViewById(button).performClick();
        // Each action first shows a progress dialog; once it closes, the action's background work
        // has ended, whatever the outcome.
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        waitFor(() -> !spinner.isShowing());
    }

    private static Intent chooser(FullWallPaperShow viewer, String action) {
        // Each action wraps its intent in a chooser, so the inner intent is taken out and its
        // action checked before it is returned.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    @Test
    public void viewerOpensTappedWallpaperAndItsActionsUseTheDownloadedFile() throws Exception {
        android.app.Activity main = openGrid(api.server);
        RecyclerView grid = main.findViewById(ViewIds.wallpaperList);
        // Waits for the first page of seven items to load and for position 1 to be laid out, since
        // both the request and the binding are asynchronous.
        waitFor(() -> RingtoneCatalog.cachedItems.size() == 7 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The grid tap only records the intent; Robolectric does not start activities, so the
        // viewer is built from that intent here.
        FullWallPaperShow viewer = Robolectric.buildActivity(FullWallPaperShow.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(ViewIds.wallpaperPager);
        ViewPager thumbs = viewer.findViewById(ViewIds.thumbnailPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, thumbs.getCurrentItem());
        assertEquals(RingtoneCatalog.cachedItems.size(), pager.getAdapter().getCount());
        assertEquals(RingtoneCatalog.cachedItems.size(), thumbs.getAdapter().getCount());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        // The resolver hands this stream to whoever opens the first inserted image row, id 1, so
        // the bytes the viewer writes there are captured.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), jpeg);
        tap(viewer, ViewIds.downloadButton);
        File file = new File(PathHelper.getSavePath(viewer), "Temple.jpg");
        // The saved file holds the server's PNG bytes unchanged, while the MediaStore copy is
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/temple.png").toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues row = insert.getContentValues();
        assertEquals("Temple.jpg", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Pictures", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // 0xFF 0xD8 is the JPEG start-of-image marker, which shows that the MediaStore copy was
        // compressed as JPEG.
        assertEquals((byte) 0xFF, jpeg.toByteArray()[0]);
        assertEquals((byte) 0xD8, jpeg.toByteArray()[1]);

        // The content URI for the saved file under the provider's app_files path; share and
        // set-as-wallpaper must both reuse the downloaded file.
        Uri shared = Uri.parse("content://com.fentarel.ringtone.provider/app_files/Wallpapers/Temple.jpg");
        tap(viewer, ViewIds.shareButton);
        assertEquals(shared, chooser(viewer, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
        tap(viewer, ViewIds.wallpaperButton);
        assertEquals(shared, chooser(viewer, Intent.ACTION_ATTACH_DATA).getData());

        View page = pager.findViewWithTag(1);
        // Tapping the current page, found by its position tag, opens that item's image full
        // screen.
        page.performClick();
        Intent full = shadowOf(viewer).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(((RData) RingtoneCatalog.cachedItems.get(1)).getImage(), full.getStringExtra("URL"));

        // The toolbar's home item finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void unknownImageIdOpensFirstPageAndFailedDownloadOnlyClosesSpinner() throws Exception {
        String base = "http://127.0.0.1:" + api.server.getAddress().getPort() + "/images/";
        RingtoneCatalog.cachedItems.add(new RData(101, 0, 0, base + "missing.png", base + "missing.png", "Missing"));
        RingtoneCatalog.cachedItems.add(new RData(102, 0, 0, base + "temple.png", base + "temple.png", "Temple"));
        // IMAGEID 999 matches no cached item, so both pagers open on page 0 even though the
        // position extras say 1.
        Intent intent = new Intent().putExtra("POSITION", 1).putExtra("POS", 1).putExtra("IMAGEID", 999);
        FullWallPaperShow viewer = Robolectric.buildActivity(FullWallPaperShow.class, intent).setup().get();
        assertEquals(0, viewer.<ViewPager>findViewById(ViewIds.wallpaperPager).getCurrentItem());
        assertEquals(0, viewer.<ViewPager>findViewById(ViewIds.thumbnailPager).getCurrentItem());

        // This download is expected to fail. The spinner still closes, but no toast, started
        // activity, MediaStore row or file may appear.
        tap(viewer, ViewIds.downloadButton);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(new File(PathHelper.getSavePath(viewer), "Missing.jpg").exists());
    }
}
