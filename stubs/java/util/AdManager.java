// Stand-in for the interstitial ad network, which is not rebuilt: no ad network is reachable
// here, so a load always fails and nothing is ever loaded or shown.
package util;

import android.app.Activity;
import android.content.Context;

public class AdManager {
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(String errorMessage);

        void onAdClosed();
    }

    private final AdListener listener;

    public AdManager(Context context, Activity activity, AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailedToLoad("no ad network");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
