/*
 * Builds the sign-in client behind SignIn.API, handing SignInClientImpl the context, looper,
 * client settings and both connection listeners.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings clientSettings, final Object o, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener failureListener) {
        // The cast throws ClassCastException for options of another type; a null passes the cast.
        final SignInOptions signInOptions = (SignInOptions)o;
        // The options come from clientSettings through createBundleFromClientSettings, not from
        // signInOptions.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, failureListener);
    }
}
