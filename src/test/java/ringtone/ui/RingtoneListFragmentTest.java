/*
 * Runs the main screen's wallpaper tab against local HTTP servers that serve pages from a data
 * folder. Items land in the static lists RingtoneCatalog.playHistory and cachedItems, which are
 * cleared before each test and read as id sequences through ids(). The first page holds ids
 * 101–103, and all pages together hold 101–107. waitFor() lets the network threads and the main
 * looper progress in turn until a condition holds. Native graphics and fixed screen qualifiers
 * allow thumbnails to decode and the grid to lay out.
 */
package ringtone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import com.fentarel.ringtone.Model.RData;
import com.fentarel.ringtone.activity.FullWallPaperShow;
import com.fentarel.ringtone.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RingtoneListFragmentTest {
    /**
     * Every test must assign this field, because stop() calls server.stop after each test.
     */
    private HttpServer server;

    @Before
    public void clearLists() {
        // Both lists are static, so items from an earlier test would otherwise be counted here.
        RingtoneCatalog.playHistory.clear();
        RingtoneCatalog.cachedItems.clear();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the main screen against the server given and shows the wallpaper tab. */
    public static MainActivity openGrid(HttpServer server) {
        // Points the wallpaper API base URL at the server's port; this has to happen before the
        // activity is built.
        System.setProperty("wallpaper.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 1 of the static pager is the wallpaper tab, selected without animation.
        MainActivity.viewPager.setCurrentItem(1, false);
        return main;
    }

    /**
     * Waits up to 100 rounds, each a 50 ms sleep followed by 50 ms of looper time, about 5 s in
     * real time. The final assert fails the test if the condition never held.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every item must be an RData; any other type throws a ClassCastException.
     */
    public static List<Integer> ids(List items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : items) ids.add(((RData) item).getId());
        return ids;
    }

    private static View cell(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Returns null when the position is not laid out yet.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void firstPageFillsGridWithThumbsAndTapOpensViewer() throws Exception {
        server = WallpaperServer.start(0, new File("stubs/server/data"));
        MainActivity main = openGrid(server);
        waitFor(() -> RingtoneCatalog.playHistory.size() >= 3);
        // The first page gives ids 101–103, in order, in both lists.
        assertEquals(Arrays.asList(101, 102, 103), ids(RingtoneCatalog.playHistory).subList(0, 3));
        assertEquals(Arrays.asList(101, 102, 103), ids(RingtoneCatalog.cachedItems).subList(0, 3));
        RecyclerView grid = main.findViewById(ViewIds.wallpaperList);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The thumbnail's progress view disappears once its load ends, and only then is the image
        // checked for a drawable.
        waitFor(() -> cell(grid, 1) != null
                && cell(grid, 1).findViewById(ViewIds.thumbProgress).getVisibility() == View.GONE);
        assertTrue(cell(grid, 1).<android.widget.ImageView>findViewById(ViewIds.thumbImage).getDrawable() != null);

        cell(grid, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullWallPaperShow.class.getName(), intent.getComponent().getClassName());
        // POSITION and POS both carry the tapped position 1, and IMAGEID carries that item's id,
        // 102.
        assertEquals(1, intent.getIntExtra("POSITION", -1));
        assertEquals(1, intent.getIntExtra("POS", -1));
        assertEquals(102, intent.getIntExtra("IMAGEID", -1));
    }

    @Test
    public void lastRowLoadsNextPagesAndRefreshStartsAgainFromPageOne() throws Exception {
        server = WallpaperServer.start(0, new File("stubs/server/data"));
        MainActivity main = openGrid(server);
        RecyclerView grid = main.findViewById(ViewIds.wallpaperList);
        List<Integer> all = Arrays.asList(101, 102, 103, 104, 105, 106, 107);
        waitFor(() -> ids(RingtoneCatalog.playHistory).equals(all));
        assertEquals(all, ids(RingtoneCatalog.cachedItems));
        assertEquals(7, grid.getAdapter().getItemCount());

        // A refresh empties both lists at once and then loads again from page one, ending with the
        // same seven ids.
        refresh(main.findViewById(ViewIds.swipeRefresh));
        assertTrue(RingtoneCatalog.playHistory.isEmpty() && RingtoneCatalog.cachedItems.isEmpty());
        waitFor(() -> ids(RingtoneCatalog.playHistory).equals(all) && ids(RingtoneCatalog.cachedItems).equals(all));
    }

    /** What a pull on the list does: the spinner shows and the refresh listener runs. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and the spinner is set first, as a real pull would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgainAndFailedRefreshStopsSpinnerOnEmptyGrid() throws Exception {
        HttpServer api = WallpaperServer.start(0, new File("stubs/server/data"));
        AtomicBoolean failPage2 = new AtomicBoolean(true), failAll = new AtomicBoolean();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A proxy forwards each request to the real server. The first request for page 2 gets
            // "not json" once, through getAndSet, and failAll breaks every response. Since &&
            // binds tighter than ||, failAll alone is enough.
            byte[] body = failAll.get() || exchange.getRequestURI().getQuery().endsWith("page=2") && failPage2.getAndSet(false)
                    ? "not json".getBytes()
                    : new URL("http://127.0.0.1:" + api.getAddress().getPort() + exchange.getRequestURI()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ShadowLog.clear();
        MainActivity main = openGrid(server);
        RecyclerView grid = main.findViewById(ViewIds.wallpaperList);
        // An entry under the empty log tag marks the failed page-2 load.
        waitFor(() -> !ShadowLog.getLogsForTag("").isEmpty());
        // Rebinding the rows reaches the last row again, which asks for page 2 once more; the
        // proxy now lets it through.
        grid.getAdapter().notifyDataSetChanged();
        waitFor(() -> ids(RingtoneCatalog.playHistory).equals(Arrays.asList(101, 102, 103, 104, 105, 106, 107)));

        failAll.set(true);
        ShadowLog.clear();
        SwipeRefreshLayout swipe = main.findViewById(ViewIds.swipeRefresh);
        // With every response broken, the refresh ends with the spinner stopped and the grid
        // empty.
        refresh(swipe);
        waitFor(() -> !ShadowLog.getLogsForTag("").isEmpty());
        assertFalse(swipe.isRefreshing());
        assertEquals(0, grid.getChildCount());
        // This server is not in the shared field, so the test stops it itself.
        api.stop(0);
    }

    @Test
    public void viewMadeAgainShowsTheLoadedGridOnce() throws Exception {
        server = WallpaperServer.start(0, new File("stubs/server/data"));
        MainActivity main = openGrid(server);
        List<Integer> all = Arrays.asList(101, 102, 103, 104, 105, 106, 107);
        waitFor(() -> ids(RingtoneCatalog.playHistory).equals(all));
        FragmentManager fragments = main.getSupportFragmentManager();
        for (Fragment list : fragments.getFragments()) {
            if (list instanceof RingtoneListFragment) {
                // Detaching and attaching recreates the fragment's view. The grid is looked up
                // again afterwards, and it must show the seven loaded items once, with the lists
                // unchanged.
                fragments.beginTransaction().detach(list).commitNow();
                fragments.beginTransaction().attach(list).commitNow();
            }
        }
        RecyclerView grid = main.findViewById(ViewIds.wallpaperList);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(all, ids(RingtoneCatalog.playHistory));
    }

    @Test
    public void otherStatusOrBrokenBodyChangesNothing() throws Exception {
        RData kept = new RData(1, 0, 0, "x", "x", "Kept");
        // Status 0 reaches onResponse, which stops the refresh spinner; a broken body reaches
        // onFailure, which logs.
        for (String body : new String[] {"{\"status\":0,\"curPage\":1,\"data\":[]}", "not json"}) {
            // The latch holds the response until the spinner has been set, so handling the
            // response always sees it refreshing.
            CountDownLatch go = new CountDownLatch(1);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            server.start();
            // A preloaded item that must still be the only entry after each failed response.
            RingtoneCatalog.playHistory.add(kept);
            RingtoneCatalog.cachedItems.add(kept);
            ShadowLog.clear();
            MainActivity main = openGrid(server);
            SwipeRefreshLayout swipe = main.findViewById(ViewIds.swipeRefresh);
            swipe.setRefreshing(true);
            go.countDown();
            // A JSON body is done when the spinner stops; a broken one is done when a log entry
            // appears.
            waitFor(() -> body.startsWith("{") ? !swipe.isRefreshing() : !ShadowLog.getLogsForTag("").isEmpty());
            assertEquals(Arrays.asList(kept), RingtoneCatalog.playHistory);
            assertEquals(Arrays.asList(kept), RingtoneCatalog.cachedItems);
            // No adapter was ever set, so the grid shows nothing.
            assertNull(main.<RecyclerView>findViewById(ViewIds.wallpaperList).getAdapter());
            server.stop(0);
            // Both lists are cleared between rounds so that each round starts with only the
            // preloaded item.
            clearLists();
        }
    }
}
