/*
 * Holds a timestamp and a label through matching getters and setters, with no checks and only
 * Java's default values.
 */
package app.cdkey.dialog;

public class SessionData {

    public long timestamp;

    public String label;

    public long getTimestamp() {
        return timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }
}
