// Stand-in for the sign-in result callback of Google's sign-in services, which are not rebuilt.
package client;

public interface SignInCallback {
}
