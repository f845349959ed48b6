// Stand-in for the sign-in client of Google's sign-in services, which are not rebuilt: it keeps
// what it is built with and signs nobody in.
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiConnection;

import common.ClientConfig;

import signin.SignInClient;

public class DefaultSignInClient implements SignInClient {
    public static final int version = 1;
    private final ClientConfig clientConfig;
    private final Bundle options;
    private SignInCallback callback;

    public DefaultSignInClient(Context context, Looper looper, boolean requiresSignIn, ClientConfig clientConfig, Bundle options,
            ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener) {
        this.clientConfig = clientConfig;
        this.options = options;
    }

    public static Bundle optionsFrom(ClientConfig clientConfig) {
        Bundle bundle = new Bundle();
        bundle.putString("accountName", clientConfig.getAccountName());
        return bundle;
    }

    public Bundle getOptions() {
        return options;
    }

    @Override
    public void setResultCallback(SignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void signOutNow() {
        callback = null;
    }
}
