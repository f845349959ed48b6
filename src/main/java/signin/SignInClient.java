/*
 * Declares a Play services API client that accepts a sign-in result callback and can sign out at
 * once.
 */
package signin;

import com.google.android.gms.common.api.Api;

import client.SignInCallback;

public interface SignInClient extends Api.Client
{
    void setResultCallback(final SignInCallback callback);
    
    void signOutNow();
}
