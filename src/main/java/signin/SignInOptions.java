/*
 * Holds an immutable set of sign-in options, with a shared DEFAULT where every flag is false and
 * every nullable field is null. equals and hashCode both cover the same nine fields, so options
 * that are equal also hash the same.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions.Optional
{
    public static final SignInOptions DEFAULT;
    private final String accountName;
    private final boolean forceReauth;
    private final String hostedDomain;
    private final String idTokenAudience;
    private final boolean includeEmail;
    private final boolean includeProfile;
    /**
     * Nullable; a null compares equal only to another null in equals.
     */
    private final Long refreshInterval;
    private final Long tokenLifetime;
    private final boolean waitForAccessToken;
    
    static {
        // The last argument is the constructor tag, and null is passed for it here.
        DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }
    
    /**
     * The tag parameter is not stored, so it has no effect on equality.
     */
    SignInOptions(final boolean includeProfile, final boolean includeEmail, final String accountName, final boolean forceReauth, final String idTokenAudience, final String hostedDomain, final boolean waitForAccessToken, final Long tokenLifetime, final Long refreshInterval, final ConstructorTag tag) {
        this.includeProfile = includeProfile;
        this.includeEmail = includeEmail;
        this.accountName = accountName;
        this.forceReauth = forceReauth;
        this.waitForAccessToken = waitForAccessToken;
        this.idTokenAudience = idTokenAudience;
        this.hostedDomain = hostedDomain;
        this.tokenLifetime = tokenLifetime;
        this.refreshInterval = refreshInterval;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SignInOptions)) {
            return false;
        }
        final SignInOptions signInOptions = (SignInOptions)o;
        // The nullable String and Long fields go through Objects.equal; the booleans compare
        // directly with ==.
        return this.includeProfile == signInOptions.includeProfile && this.includeEmail == signInOptions.includeEmail && Objects.equal(this.accountName, signInOptions.accountName) && this.forceReauth == signInOptions.forceReauth && this.waitForAccessToken == signInOptions.waitForAccessToken && Objects.equal(this.idTokenAudience, signInOptions.idTokenAudience) && Objects.equal(this.hostedDomain, signInOptions.hostedDomain) && Objects.equal(this.tokenLifetime, signInOptions.tokenLifetime) && Objects.equal(this.refreshInterval, signInOptions.refreshInterval);
    }
    
    @Override
    public final int hashCode() {
        // The booleans are boxed into the array, and the fields match those compared in equals, so
        // equal options give equal hashes.
        return Objects.hashCode(new Object[] { this.includeProfile, this.includeEmail, this.accountName, this.forceReauth, this.waitForAccessToken, this.idTokenAudience, this.hostedDomain, this.tokenLifetime, this.refreshInterval });
    }
}
