package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ApiSpec;

import client.DefaultSignInClient;

import common.ClientConfig;

/**
 * Builds the client registered for SignIn.API.
 */
final class SignInClientBuilder extends ApiSpec.ClientBuilder
{
    @Override
    public final ApiSpec.Client buildClient(final Context context, final Looper looper, final ClientConfig clientSettings, final Object o, final ApiConnection.Callbacks connectionCallbacks, final ApiConnection.FailureListener failureListener) {
        // The cast throws ClassCastException if o is not a SignInOptions; a null o passes the
        // cast.
        final SignInOptions signInOptions = (SignInOptions)o;
        // The options come from clientSettings through optionsFrom, not from signInOptions.
        return new DefaultSignInClient(context, looper, true, clientSettings, DefaultSignInClient.optionsFrom(clientSettings), connectionCallbacks, failureListener);
    }
}
