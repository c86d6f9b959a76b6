package app.image.decode;

/**
 * Guards the AVIF decoder: counts its failures up to a limit and keeps whether decoding is allowed.
 */
public class SecurityGuard {

    public static final int LIMIT = 3;

    public static SecurityGuard instance;

    public boolean tripped = true;
    public int failures = 0;

    public static SecurityGuard getInstance() {
        if (instance == null) {
            instance = new SecurityGuard();
        }
        return instance;
    }

    public boolean isTripped() {
        return tripped;
    }

    public boolean isLimitReached() {
        return failures >= LIMIT;
    }

    public void increment() {
        failures++;
    }

    public void reset() {
        failures = 0;
    }

    public void denyAccess() {
        tripped = false;
    }

    public void denyRequest() {
        tripped = false;
    }
}
