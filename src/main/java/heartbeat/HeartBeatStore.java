/*
 * Records heartbeats in a SharedPreferences file for each storage key. Each user agent has a key
 * prefixed with agent:, whose string set holds the UTC days on which it was seen, so a second call
 * on the same day adds nothing. getStoredHeartBeats reads every agent key back as entries with
 * sorted dates. deleteStoredHeartBeats removes only those keys, leaving the separate last-global
 * day in place. Every method is synchronized on the store and writes with commit, so each change
 * is on disk before the call returns.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeats of one storage key, in SharedPreferences: for each user agent the UTC dates
 * (yyyy-MM-dd) on which one was stored, at most one a day, and the date of the last global
 * heartbeat.
 */
public class HeartBeatStore {
    private static final String AGENT_PREFIX = "agent:";
    private static final String LAST_GLOBAL = "last-global";
    private final SharedPreferences prefs;

    public HeartBeatStore(Context context, String storageKey) {
        this.prefs = context.getSharedPreferences("heartbeat." + storageKey, Context.MODE_PRIVATE);
    }

    /**
     * Makes a new formatter on each call because SimpleDateFormat is not thread-safe. UTC fixes
     * the day whatever the device zone: 01:00 local time in UTC+2 is 23:00 UTC, so the previous
     * day is stored.
     */
    private static String dateOf(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public synchronized void storeHeartBeat(long millis, String userAgent) {
        // Copies into a new HashSet because the set that SharedPreferences returns must not be
        // modified in place.
        Set<String> dates = new HashSet<>(prefs.getStringSet(AGENT_PREFIX + userAgent, new HashSet<>()));
        dates.add(dateOf(millis));
        prefs.edit().putStringSet(AGENT_PREFIX + userAgent, dates).commit();
    }

    public synchronized List<HeartBeatEntry> getStoredHeartBeats() {
        List<HeartBeatEntry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(AGENT_PREFIX)) {
                // The unchecked cast holds because only string sets are written under agent: keys.
                List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
                // Sorting yields ascending order because the yyyy-MM-dd strings sort as text in
                // date order.
                Collections.sort(dates);
                entries.add(new HeartBeatEntry(entry.getKey().substring(AGENT_PREFIX.length()), dates));
            }
        }
        return entries;
    }

    public synchronized void deleteStoredHeartBeats() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(AGENT_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * True whenever the given time's UTC day differs from the stored one, including when no global
     * day has been stored yet.
     */
    public synchronized boolean isGlobalHeartBeatDue(long millis) {
        return !dateOf(millis).equals(prefs.getString(LAST_GLOBAL, null));
    }

    public synchronized void updateGlobalHeartBeat() {
        prefs.edit().putString(LAST_GLOBAL, dateOf(System.currentTimeMillis())).commit();
    }
}
