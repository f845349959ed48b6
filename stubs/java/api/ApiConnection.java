// Stand-in for the connection callbacks of Google's sign-in services, which are not rebuilt.
package api;

public interface ApiConnection {
    interface Callbacks {
    }

    interface FailureListener {
    }
}
