package signin;

import api.ApiSpec;

import com.google.android.gms.common.api.Scope;

/**
 * Holds the two sign-in ApiSpec entries and the shared scopes, all created once at class load.
 */
public abstract class SignIn
{
    public static final ApiSpec.ClientKey CLIENT_KEY;
    public static final ApiSpec.ClientKey INTERNAL_CLIENT_KEY;
    public static final ApiSpec.ClientBuilder CLIENT_BUILDER;
    static final ApiSpec.ClientBuilder INTERNAL_BUILDER;
    public static final Scope PROFILE_SCOPE;
    public static final Scope EMAIL_SCOPE;
    public static final ApiSpec API;
    public static final ApiSpec INTERNAL_SIGN_IN_API;
    
    static {
        CLIENT_KEY = new ApiSpec.ClientKey();
        INTERNAL_CLIENT_KEY = new ApiSpec.ClientKey();
        CLIENT_BUILDER = new SignInClientBuilder();
        INTERNAL_BUILDER = new UnsupportedClientBuilder();
        PROFILE_SCOPE = new Scope("profile");
        EMAIL_SCOPE = new Scope("email");
        // API pairs CLIENT_BUILDER with CLIENT_KEY. The internal spec uses the builder whose
        // buildClient always throws.
        API = new ApiSpec("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        INTERNAL_SIGN_IN_API = new ApiSpec("SignIn.INTERNAL_API", INTERNAL_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
