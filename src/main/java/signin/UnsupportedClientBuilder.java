/*
 * Provides the client builder behind SignIn.INTERNAL_SIGN_IN_API, which never returns a client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class UnsupportedClientBuilder extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings clientSettings, final Object user, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener failureListener) {
        // A null options object is rejected by checkNotNull; otherwise, throw null raises a
        // NullPointerException.
        com.bumptech.glide.util.Preconditions.checkNotNull(user);
        // Always fails; no client is built here.
        throw null;
    }
}
