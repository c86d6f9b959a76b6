/*
 * Picks and starts a plugin task for SDK initialization, choosing PluginConnection or
 * PluginFallback from an installed app's version code and the configured type. start() marks the
 * state as 2 and calls startDelegate, which builds and starts the task with this object as its
 * callback. The task then reports back through onStateChanged, which updates the state, notifies
 * UnionSdkCore and sends a report.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.ConfigManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.check.SdkInitializer;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ImplSelector implements PluginTask.Callback2 {
    private Context appContext;
    private String appId;
    private PluginTask task;
    private int type;
    /**
     * Starts at 1; start() sets 2, and later values come from onStateChanged or
     * startDelegate(false).
     */
    private int state = 1;
    private boolean useNewImpl = false;

    public ImplSelector(Context context, String appId, int type) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.type = type;
    }

    public int getState() {
        return this.state;
    }

    public PluginTask getDelegate() {
        return this.task;
    }

    public void start() {
        // While the state is 2, a repeated start only logs a warning and builds no second task.
        if (this.state == 2) {
            LOG.w(StringDecryptor.decrypt2(new byte[]{}, 135), StringDecryptor.decrypt2(new byte[]{}, 96));
            return;
        }
        this.state = 2;
        startDelegate(true);
    }

    @Override // com.vivo.unionsdk.plugin.PluginTask.Callback2
    public void onStateChanged(int newState) {
        // Any state other than 0 drops the task and clears ConfigManager, so getDelegate returns
        // null afterwards.
        if (newState != 0) {
            this.task = null;
            ConfigManager.getInstance().clear();
        }
        updateState(newState);
    }

    private void updateState(int newState) {
        this.state = newState;
        UnionSdkCore.getInstance().onInitResult(newState);
        // States 3 and 4 show a toast only when Helpers.isVivoMobile() returns false.
        if ((newState == 3 || newState == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.appContext, ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 28)), 0).show();
        }
        // Every state change is reported with the current state and type.
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 75));
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 56), String.valueOf(this.state));
        ReportUtils.reportWithParams(hashMap, this.appContext, this.type, this.appContext.getPackageName(), null);
    }

    public void startDelegate(boolean enabled) {
        LOG.i(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 15) + enabled);
        if (!enabled) {
            updateState(5);
            return;
        }
        // Releases any previous task before it is replaced.
        PluginTask pluginTask = this.task;
        if (pluginTask != null) {
            pluginTask.release();
        }
        // Pick the implementation according to the installed app's version code
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 120));
        // A negative version code always selects the fallback.
        if (appVersionCode < 0) {
            this.useNewImpl = false;
        } else {
            int implType = this.type;
            // For example, type 2 with version 500 falls back, while type 1 with version 5 uses
            // PluginConnection.
            if (implType == 0 && appVersionCode < 9) {
                this.useNewImpl = false;
            } else if (implType != 2 || appVersionCode >= 600) {
                this.useNewImpl = true;
            } else {
                this.useNewImpl = false;
            }
        }
        // For one specific package name, any version below 600 forces the fallback, whatever the
        // type.
        if (this.appContext.getPackageName().equals(StringDecoder.decode(new byte[]{}, 175)) && appVersionCode < 600) {
            this.useNewImpl = false;
        }
        if (this.useNewImpl) {
            this.task = new PluginConnection(this.appContext, this.appId, this.type, appVersionCode, this);
            SdkInitializer.init(this.appContext);
        } else {
            this.task = new PluginFallback(this.appContext, this.appId, this.type, this);
            SdkInitializer.init(this.appContext);
        }
        this.task.start();
    }
}
