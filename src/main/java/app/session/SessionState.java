/*
 * Holds a lazily created process-wide session record, with a start time set at construction and a
 * lastTimestamp starting at 0.
 */
package app.session;

public class SessionState {

    /** 单例实例 */
    public static SessionState instance;
    public long lastTimestamp = 0;
    /** When the statistics session started (ms). */
    public long initTime = System.currentTimeMillis();

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

}
