package app.storage.config;

/**
 * Counts the full-screen ads that opened (the ad manager calls initialize() for each).
 */
public class ParamBuilder {
    public static int openedCount;

    public static void initialize() {
        openedCount++;
    }
}
