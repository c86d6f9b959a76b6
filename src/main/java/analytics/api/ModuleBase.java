/*
 * Base type that loadModule instantiates by name and initializes with the application, ignoring
 * the result.
 */
package analytics.api;

import android.app.Application;

public abstract class ModuleBase {
    public abstract boolean init(Application application);
}
