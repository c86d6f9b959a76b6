/*
 * Reports a stat id through EventDispatcher with null for the other arguments; report sends a
 * value of 0.
 */
package app.image.decode;

import app.core.lib.base.common.event.EventDispatcher;

public class StatsReporter {
    public static void reportWithValue(int id, int value) {
        EventDispatcher.report(id, null, null, value, null);
    }

    public static void report(int id) {
        reportWithValue(id, 0);
    }
}
