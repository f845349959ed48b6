// Stand-in for the client API plumbing of Google's sign-in services, which are not rebuilt: an API
// is a name, the builder of its client and the key that client is known by.
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;

public final class ApiSpec {
    private final String name;
    private final ClientBuilder clientBuilder;
    private final ClientKey clientKey;

    public ApiSpec(String name, ClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public static final class ClientKey {
    }

    public interface Client {
    }

    public interface Options {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options,
                ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener);
    }
}
