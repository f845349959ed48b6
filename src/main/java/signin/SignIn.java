/*
 * Builds two Api entries at class load: SignIn.API uses SignInClientBuilder, and
 * SignIn.INTERNAL_SIGN_IN_API uses UnsupportedClientBuilder.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Holds the two sign-in Api entries and the shared scopes, all created once at class load.
 */
public abstract class SignIn
{
    public static final Api.ClientKey CLIENT_KEY;
    public static final Api.ClientKey INTERNAL_CLIENT_KEY;
    public static final Api.AbstractClientBuilder CLIENT_BUILDER;
    static final Api.AbstractClientBuilder INTERNAL_BUILDER;
    public static final Scope PROFILE_SCOPE;
    public static final Scope EMAIL_SCOPE;
    public static final Api API;
    public static final Api INTERNAL_SIGN_IN_API;
    
    static {
        CLIENT_KEY = new Api.ClientKey();
        INTERNAL_CLIENT_KEY = new Api.ClientKey();
        CLIENT_BUILDER = new SignInClientBuilder();
        INTERNAL_BUILDER = new UnsupportedClientBuilder();
        PROFILE_SCOPE = new Scope("profile");
        EMAIL_SCOPE = new Scope("email");
        // Each Api gets its own ClientKey, so the two never share a key.
        API = new Api("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        INTERNAL_SIGN_IN_API = new Api("SignIn.INTERNAL_API", INTERNAL_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
