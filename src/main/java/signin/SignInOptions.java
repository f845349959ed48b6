package signin;

import api.ApiSpec;
import common.ObjectUtils;

/**
 * Value type compared field by field. Equals and hashCode cover the same nine fields, so keep the
 * two in step.
 */
public final class SignInOptions implements ApiSpec.Options
{
    public static final SignInOptions DEFAULT;
    private final String accountName;
    private final boolean forceReauth;
    private final String hostedDomain;
    private final String idTokenAudience;
    private final boolean includeEmail;
    private final boolean includeProfile;
    private final Long refreshInterval;
    private final Long tokenLifetime;
    private final boolean waitForAccessToken;
    
    static {
        DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }
    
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
        // Identity shortcut before comparing fields.
        if (o == this) {
            return true;
        }
        // This also covers null, since instanceof is false for null.
        if (!(o instanceof SignInOptions)) {
            return false;
        }
        final SignInOptions signInOptions = (SignInOptions)o;
        // The nullable String and Long fields go through ObjectUtils.equal; the booleans compare
        // directly with ==.
        return this.includeProfile == signInOptions.includeProfile && this.includeEmail == signInOptions.includeEmail && ObjectUtils.equal(this.accountName, signInOptions.accountName) && this.forceReauth == signInOptions.forceReauth && this.waitForAccessToken == signInOptions.waitForAccessToken && ObjectUtils.equal(this.idTokenAudience, signInOptions.idTokenAudience) && ObjectUtils.equal(this.hostedDomain, signInOptions.hostedDomain) && ObjectUtils.equal(this.tokenLifetime, signInOptions.tokenLifetime) && ObjectUtils.equal(this.refreshInterval, signInOptions.refreshInterval);
    }
    
    @Override
    public final int hashCode() {
        // The booleans are autoboxed into the array. It covers exactly the fields equals compares,
        // so equal options hash alike.
        return ObjectUtils.hash(new Object[] { this.includeProfile, this.includeEmail, this.accountName, this.forceReauth, this.waitForAccessToken, this.idTokenAudience, this.hostedDomain, this.tokenLifetime, this.refreshInterval });
    }
}
