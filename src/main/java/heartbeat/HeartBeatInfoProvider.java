/*
 * Supplies the stored heartbeats asynchronously, as a Task that completes with one string.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Hands out the stored heartbeats as one encoded payload.
 */
public interface HeartBeatInfoProvider {
    Task<String> getHeartBeatsAsync();
}
