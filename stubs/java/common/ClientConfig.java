// Stand-in for the client settings of Google's sign-in services, which are not rebuilt: the
// account a client signs in with.
package common;

public class ClientConfig {
    private final String accountName;

    public ClientConfig(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
