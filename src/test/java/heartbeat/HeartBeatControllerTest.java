/*
 * Checks HeartBeatController by wiring it into a Firebase ComponentRuntime whose executors run
 * tasks on the calling thread, so every async result is complete as soon as the call returns.
 * getHeartBeatsAsync yields URL-safe Base64 of gzip-compressed JSON, and json() undoes both layers
 * so the tests can compare plain text. The tests cover the stored payload, draining the store on
 * read, the daily code and the cases where nothing is stored.
 */
package heartbeat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Qualified;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HeartBeatController controller(boolean withConsumer) {
        // The name gets a nanoTime suffix so that each call creates a separate FirebaseApp, since
        // initializeApp rejects a name that is already in use.
        FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build(), "hb" + System.nanoTime());
        // A direct executor makes getResult() safe to call immediately, because the task has
        // already run.
        Executor direct = Runnable::run;
        ComponentRuntime.Builder b = ComponentRuntime.builder(direct)
                .addComponent(HeartBeatController.component())
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.of(app, FirebaseApp.class))
                .addComponent(Component.of((UserAgentPublisher) () -> "ua-1", UserAgentPublisher.class))
                .addComponent(Component.of(direct, Qualified.qualified(Background.class, Executor.class)));
        // The consumer set entry is optional; the last test shows that without one, storing writes
        // nothing.
        if (withConsumer) b.addComponent(Component.intoSet(new HeartBeatConsumer() {}, HeartBeatConsumer.class));
        return b.build().get(HeartBeatController.class);
    }

    private static String json(HeartBeatController c) throws Exception {
        byte[] gz = Base64.getUrlDecoder().decode((String) c.getHeartBeatsAsync().getResult());
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void storedHeartBeatComesOutAsEncodedJsonAndStoreEmpties() throws Exception {
        HeartBeatController c = controller(true);
        c.storeHeartBeatAsync();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The expected date is today's in UTC, formatted as yyyy-MM-dd, together with the user
        // agent "ua-1" published above.
        assertEquals("{\"heartbeats\":[{\"agent\":\"ua-1\",\"dates\":[\"" + f.format(new Date()) + "\"]}],\"version\":\"2\"}",
                json(c));
        // Reading the heartbeats removes them, so a second read returns an empty list.
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", json(c));
    }

    @Test
    public void dailyCodeOneDateADayAndNothingStoredWithoutConsumerOrWhileLocked() throws Exception {
        HeartBeatController c = controller(true);
        // The first request of the day returns GLOBAL and a repeat on the same day returns NONE.
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, c.getHeartBeatCode("t"));
        assertEquals(HeartBeatInfo.HeartBeatCode.NONE, c.getHeartBeatCode("t"));
        c.storeHeartBeatAsync();
        c.storeHeartBeatAsync();
        // Two stores on the same day produce a single date.
        assertEquals(1, new JSONObject(json(c)).getJSONArray("heartbeats").getJSONObject(0).getJSONArray("dates").length());

        // While the user is locked, storing keeps nothing and reading returns an empty string.
        // After unlocking, the list is still empty, so the locked store left nothing behind.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        c.storeHeartBeatAsync();
        assertEquals("", c.getHeartBeatsAsync().getResult());
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
        assertEquals(0, new JSONObject(json(c)).getJSONArray("heartbeats").length());

        HeartBeatController none = controller(false);
        none.storeHeartBeatAsync();
        assertEquals(0, new JSONObject(json(none)).getJSONArray("heartbeats").length());
    }
}
