/*
 * Checks, under Robolectric, the sign-in client builders and SignInOptions. build() gives a
 * builder the same fixed ClientSettings carrying ACCOUNT, no-op connection callbacks and a no-op
 * failure listener, so each test sees only what the builder does with the options object it is
 * handed. One test casts the built client to SignInClientImpl and checks that its account comes
 * from the settings. The other pins the exceptions for wrong options and checks that SignInOptions
 * compares by its ten constructor values rather than by identity.
 */
package signin;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Shared by build() and the first test, so the account put into the settings and the one
     * asserted on the built client are the same object.
     */
    private static final Account ACCOUNT = new Account("a@b.c", "com.google");

    private static Api.Client build(Api.AbstractClientBuilder b, Object options) {
        // Only the account matters to these tests; the other arguments are empty collections,
        // zero, nulls and the fixed name "app".
        ClientSettings settings = new ClientSettings(ACCOUNT, Collections.emptySet(), Collections.emptyMap(), 0, null, "app", "app", null);
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override public void onConnected(Bundle hint) {}
            @Override public void onConnectionSuspended(int cause) {}
        };
        // The options object is forwarded unchanged, so a wrong type can only fail inside the
        // builder; context and looper are Robolectric's application and main looper.
        return b.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, options, callbacks, result -> {});
    }

    @Test
    public void clientBuilderBuildsClientFromCallersConfig() {
        // The cast itself fails the test if CLIENT_BUILDER returns any other client type.
        SignInClientImpl client = (SignInClientImpl) build(SignIn.CLIENT_BUILDER, SignInOptions.DEFAULT);
        assertEquals(ACCOUNT, client.getAccount());
        assertTrue(client.requiresSignIn());
    }

    @Test
    public void internalBuilderThrowsWrongOptionsFailAndOptionsCompareByValue() {
        // INTERNAL_BUILDER is expected to fail with a NullPointerException even for DEFAULT
        // options, and CLIENT_BUILDER with a ClassCastException when the options are not a
        // SignInOptions, here a String.
        assertThrows(NullPointerException.class, () -> build(SignIn.INTERNAL_BUILDER, SignInOptions.DEFAULT));
        assertThrows(ClassCastException.class, () -> build(SignIn.CLIENT_BUILDER, "x"));
        // All ten values false or null: a separate object that must still equal DEFAULT and share
        // its hash code, so equals and hashCode both have to compare fields.
        SignInOptions other = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
        assertNotSame(SignInOptions.DEFAULT, other);
        assertEquals(SignInOptions.DEFAULT, other);
        assertEquals(SignInOptions.DEFAULT.hashCode(), other.hashCode());
        // Comparing with an object of another type must give false rather than throw.
        assertNotEquals(SignInOptions.DEFAULT, "x");
        // Two flags set, an account name and "aud" make these options differ from DEFAULT, while a
        // second object built from the same ten values must equal them.
        SignInOptions asked = new SignInOptions(true, true, "a@b.c", false, "aud", null, false, null, null, null);
        assertNotEquals(SignInOptions.DEFAULT, asked);
        assertEquals(asked, new SignInOptions(true, true, "a@b.c", false, "aud", null, false, null, null, null));
    }
}
