package app.asset.crypto;

import android.os.SystemClock;

import app.log.registry.SingletonBase;

public class SessionTimer extends SingletonBase {

    public long startTime = 0;

    public static SessionTimer shared() {
        return (SessionTimer) SingletonBase.getInstance(SessionTimer.class);
    }

    public void init() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public int getSessionSeconds() {
        return startTime == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
