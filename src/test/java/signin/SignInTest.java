package signin;

import static org.junit.Assert.*;

import android.os.Looper;
import api.ApiSpec;
import client.DefaultSignInClient;
import common.ClientConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static ApiSpec.Client build(ApiSpec.ClientBuilder b, Object options) {
        return b.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientConfig("a@b.c"), options, null, null);
    }

    @Test
    public void clientBuilderBuildsClientFromCallersConfig() {
        DefaultSignInClient client = (DefaultSignInClient) build(SignIn.CLIENT_BUILDER, SignInOptions.DEFAULT);
        assertEquals("a@b.c", client.getOptions().getString("accountName"));
    }

    @Test
    public void internalBuilderThrowsWrongOptionsFailAndOptionsCompareByValue() {
        assertThrows(NullPointerException.class, () -> build(SignIn.INTERNAL_BUILDER, SignInOptions.DEFAULT));
        assertThrows(ClassCastException.class, () -> build(SignIn.CLIENT_BUILDER, "x"));
        SignInOptions other = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
        assertNotSame(SignInOptions.DEFAULT, other);
        assertEquals(SignInOptions.DEFAULT, other);
        assertEquals(SignInOptions.DEFAULT.hashCode(), other.hashCode());
        assertNotEquals(SignInOptions.DEFAULT, "x");
        SignInOptions asked = new SignInOptions(true, true, "a@b.c", false, "aud", null, false, null, null, null);
        assertNotEquals(SignInOptions.DEFAULT, asked);
        assertEquals(asked, new SignInOptions(true, true, "a@b.c", false, "aud", null, false, null, null, null));
    }
}
