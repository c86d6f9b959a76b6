package app.report;

/**
 * How reports are sent: pinging, caching and retrying, each switched on the builder.
 */
public class ReportConfig {

    public boolean pingEnabled;
    public boolean cacheEnabled;
    public boolean retryEnabled;

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static class Builder {
        public boolean pingEnabled = true;
        public boolean cacheEnabled = false;
        public boolean retryEnabled = true;

        public Builder disablePing() {
            pingEnabled = false;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder disableRetry() {
            retryEnabled = false;
            return this;
        }

        public ReportConfig build() {
            ReportConfig config = new ReportConfig();
            config.pingEnabled = pingEnabled;
            config.cacheEnabled = cacheEnabled;
            config.retryEnabled = retryEnabled;
            return config;
        }
    }
}
