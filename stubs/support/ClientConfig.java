// Stand-in for play-services-base's ClientSettings: what a client is built with.
package support;

public final class ClientConfig {

    public final String accountName;

    public ClientConfig(String accountName) {
        this.accountName = accountName;
    }

    public static final class Builder {
        public String accountName;

        public ClientConfig build() {
            return new ClientConfig(accountName);
        }
    }
}
