package app.cdkey.dialog;

/**
 * An ad's result for the engine, posted on EventBus: retries 0 is a click, 3 a finished ad.
 */
public class ConnectionConfig {

    public String name;
    public String type;
    public int mode;
    public int retries;
    public int port;
    public String host;
    public String path;
    public String protocol;
    public String comment;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public int getRetries() {
        return retries;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getComment() {
        return comment;
    }
}
