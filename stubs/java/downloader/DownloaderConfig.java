// Stand-in for the file downloader library, which no registry here serves (see Downloader).
package downloader;

public class DownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private DownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        int readTimeout = 20000;
        int connectTimeout = 20000;

        /**
         * Ignored here; in the library it turns on the database that lets downloads resume.
         */
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public Builder setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }
    }
}
