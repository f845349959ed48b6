package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ApiSpec;

import client.DefaultSignInClient;

import common.ClientConfig;

/**
 * Registered as INTERNAL_BUILDER for the internal sign-in API. buildClient ends in a
 * NullPointerException instead of returning a client.
 */
final class UnsupportedClientBuilder extends ApiSpec.ClientBuilder
{
    @Override
    public final ApiSpec.Client buildClient(final Context context, final Looper looper, final ClientConfig clientSettings, final Object user, final ApiConnection.Callbacks connectionCallbacks, final ApiConnection.FailureListener failureListener) {
        com.bumptech.glide.util.Preconditions.checkNotNull(user);
        final int clientVersion = DefaultSignInClient.version;
        // Always fails; no client is built here.
        throw null;
    }
}
