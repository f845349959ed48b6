/*
 * Builds one Retrofit with a Gson converter and main-thread callbacks, and caches it. It rebuilds
 * only when the configured base URL differs from the cached one's, so changing the property at
 * runtime, as the tests do with each new server port, takes effect on the next call.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the wallpaper API. Its base URL is the setting wallpaper.api.url (a system
 * property), which defaults to this machine.
 */
public abstract class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Reads the property on every call, so a value set after the first build still applies.
        // Retrofit needs the base URL to end with a slash, as the default does.
        String baseUrl = System.getProperty("wallpaper.api.url", "http://127.0.0.1:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does on Android (its Dalvik check
                    // fails on other VMs, which would call back on OkHttp's threads).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
