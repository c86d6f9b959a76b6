package app.build;

import android.os.Build;

public class BuildInfo {
    public static String getTag() {
        return Build.TAGS;
    }
}
