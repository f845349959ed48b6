package signin;

import api.ApiSpec;

import client.SignInCallback;

/**
 * Sign-in client that reports its results through a SignInCallback.
 */
public interface SignInClient extends ApiSpec.Client
{
    void setResultCallback(final SignInCallback callback);
    
    void signOutNow();
}
