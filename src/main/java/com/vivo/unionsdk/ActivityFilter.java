package com.vivo.unionsdk;

// The game's own screens count; the SDK's pages that it shows over them do not
public class ActivityFilter {
    private static final String SDK_PACKAGE = "com.vivo.unionsdk.";

    public static boolean isAllowed(String activityName) {
        return activityName != null && !activityName.startsWith(SDK_PACKAGE);
    }

    public static boolean isPrimaryActivity(String activityName) {
        return isAllowed(activityName);
    }
}
