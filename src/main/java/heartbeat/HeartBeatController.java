/*
 * Records usage heartbeats in a HeartBeatStore and hands them out as a compressed, encoded JSON
 * payload, and also answers whether a global heartbeat is due. The Firebase component container
 * builds the controller through component(), supplying the context, the app's persistence key, the
 * registered consumers, a user-agent provider and a background executor. Recording and reading
 * both run on that executor and are skipped while the device user is locked. Every method that
 * touches the store holds the lock on this controller, so reads, deletes and writes never
 * interleave.
 */
package heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.FirebaseApp;

import com.google.firebase.inject.Provider;

import com.google.firebase.annotations.concurrent.Background;

import com.google.firebase.platforminfo.UserAgentPublisher;

public class HeartBeatController implements HeartBeatInfoProvider, HeartBeatInfo
{
    private final Context applicationContext;
    /**
     * Yields the HeartBeatStore. With the private constructor, each get() runs the lambda and
     * builds a new store for the persistence key.
     */
    private final Provider storageProvider;
    /**
     * Only the count is read: with no consumers, nothing is recorded.
     */
    private final Set consumers;
    private final Executor backgroundExecutor;
    private final Provider userAgentProvider;
    
    /**
     * The store is created by the provider lambda for the persistence key, not here.
     */
    private HeartBeatController(final Context context, final String persistenceKey, final Set consumers, final Provider userAgentProvider, final Executor executor) {
        this(() -> createHeartBeatStore(context, persistenceKey), consumers, executor, userAgentProvider, context);
    }
    
    public static Component component() {
        // The Background qualifier makes the container supply its background executor rather than
        // any plain Executor.
        final Qualified executorKey = Qualified.qualified(Background.class, Executor.class);
        // Registers the controller under its own class and both interfaces, so a lookup of any of
        // the three gets the same factory-built object.
        return Component.builder(HeartBeatController.class, HeartBeatInfoProvider.class, HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatConsumer.class)).add(Dependency.requiredProvider(UserAgentPublisher.class)).add(Dependency.required(executorKey)).factory(container -> createHeartBeatController(executorKey, container)).build();
    }
    
    private static HeartBeatController createHeartBeatController(final Qualified executorKey, final ComponentContainer container) {
        // The persistence key comes from the FirebaseApp, so each app instance gets its own store.
        return new HeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatConsumer.class), container.getProvider(UserAgentPublisher.class), (Executor)container.get(executorKey));
    }
    
    private String getHeartBeatsJson() throws IOException, JSONException {
        synchronized (this) {
            // The entries are read and then deleted under the same lock, so a concurrent
            // recordHeartBeat cannot add an entry between the read and the delete.
            final HeartBeatStore heartBeatStore = (HeartBeatStore)this.storageProvider.get();
            final List heartBeats = heartBeatStore.getStoredHeartBeats();
            heartBeatStore.deleteStoredHeartBeats();
            final JSONArray jsonArray = new JSONArray();
            // Each entry becomes {"agent": ..., "dates": [...]}. With no entries stored, the
            // payload is {"heartbeats":[],"version":"2"} before compression.
            for (int i = 0; i < heartBeats.size(); ++i) {
                final HeartBeatEntry heartBeatEntry = (HeartBeatEntry)heartBeats.get(i);
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("agent", (Object)heartBeatEntry.getAgent());
                jsonObject.put("dates", (Object)new JSONArray(heartBeatEntry.getDates()));
                jsonArray.put((Object)jsonObject);
            }
            final JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("heartbeats", (Object)jsonArray);
            jsonObject2.put("version", (Object)"2");
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 11: URL-safe Base64 without padding or line breaks
            try (final Base64OutputStream base64OutputStream = new Base64OutputStream(out, 11);
                 final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gzipOutputStream.write(jsonObject2.toString().getBytes("UTF-8"));
            }
            return out.toString("UTF-8");
        }
    }
    
    private static HeartBeatStore createHeartBeatStore(final Context context, final String persistenceKey) {
        return new HeartBeatStore(context, persistenceKey);
    }
    
    private Void recordHeartBeat() {
        synchronized (this) {
            ((HeartBeatStore)this.storageProvider.get()).storeHeartBeat(System.currentTimeMillis(), ((UserAgentPublisher)this.userAgentProvider.get()).getUserAgent());
            return null;
        }
    }
    
    @Override
    public Task getHeartBeatsAsync() {
        // While the user is locked, this returns an empty string at once and the store is not
        // touched.
        if (!UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.forResult((Object)"");
        }
        // Any IOException or JSONException from building the payload makes the returned task fail.
        return Tasks.call(this.backgroundExecutor, () -> this.getHeartBeatsJson());
    }
    
    @Override
    public HeartBeatInfo.HeartBeatCode getHeartBeatCode(final String s) {
        synchronized (this) {
            final long currentTimeMillis = System.currentTimeMillis();
            final HeartBeatStore heartBeatStore = (HeartBeatStore)this.storageProvider.get();
            if (heartBeatStore.isGlobalHeartBeatDue(currentTimeMillis)) {
                heartBeatStore.updateGlobalHeartBeat();
                return HeartBeatInfo.HeartBeatCode.GLOBAL;
            }
            return HeartBeatInfo.HeartBeatCode.NONE;
        }
    }
    
    public Task storeHeartBeatAsync() {
        // With no registered consumers, nothing is recorded, and a task already completed with
        // null is returned.
        if (this.consumers.size() <= 0) {
            return Tasks.forResult((Object)null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.forResult((Object)null);
        }
        return Tasks.call(this.backgroundExecutor, () -> this.recordHeartBeat());
    }
    
    /**
     * Takes the store provider directly, so any provider of a HeartBeatStore can be passed in.
     */
    HeartBeatController(final Provider storageProvider, final Set consumers, final Executor backgroundExecutor, final Provider userAgentProvider, final Context applicationContext) {
        this.storageProvider = storageProvider;
        this.consumers = consumers;
        this.backgroundExecutor = backgroundExecutor;
        this.userAgentProvider = userAgentProvider;
        this.applicationContext = applicationContext;
    }
}
