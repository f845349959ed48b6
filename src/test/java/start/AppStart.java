package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.WallpaperServer;

/**
 * Starts the app in Robolectric from its launcher intent, with the Remote Config values and the
 * wallpaper API server of stubs/, follows it as a user would (splash, start screen, main screen
 * with both tabs) and writes a PNG of each screen to target/screens/. Run it with the start
 * command of the README; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * A relative path, like the stubs/ paths below, so the run must start from the project root.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; the chosen one is read back for the URL on
        // the next line.
        HttpServer server = WallpaperServer.start(0, new File("stubs/server/data"));
        // Both properties are set before the launch intent creates any activity, so they are in
        // place before any app code runs.
        System.setProperty("wallpaper.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.setProperty("remoteconfig.file", new File("stubs/remote-config.json").getAbsolutePath());
        screens.mkdirs();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = open(launch);
            save(splash, "1-splash");
            // Advances the main looper's clock by 3.5 seconds so that messages the splash screen
            // posted with a delay up to that time run; the activity they start is then taken from
            // the splash's shadow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            Activity startScreen = open(shadowOf(splash).getNextStartedActivity());
            save(startScreen, "2-start");
            // Under Robolectric a click only records the intent it starts, so open() has to build
            // the next activity explicitly.
            startScreen.findViewById(ViewIds.startButton).performClick();
            Activity main = open(shadowOf(startScreen).getNextStartedActivity());
            save(main, "3-main-ringtones");
            // Polls at most 50 times, 100 ms apart (about 5 seconds), until
            // RingtoneCatalog.playHistory gets an entry, idling the main looper each time so work
            // posted from background threads runs; after that it goes on regardless.
            for (int i = 0; i < 50 && RingtoneCatalog.playHistory.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((androidx.viewpager.widget.ViewPager) main.findViewById(ViewIds.viewPager)).setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();
            save(main, "4-main-wallpapers");
        } finally {
            // Stops the server even when a step fails, with no grace period for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Creates the activity class that the intent's component names and runs it through setup(),
     * its start-up lifecycle up to visible. A null intent, as getNextStartedActivity gives when
     * nothing was started, or an intent without a component throws NullPointerException.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles the main looper first so pending layout and posts are done, then draws the decor view
     * at its laid-out size into an ARGB bitmap; a width or height of zero would make createBitmap
     * throw.
     */
    private void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
