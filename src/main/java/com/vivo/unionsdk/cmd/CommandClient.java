package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.sdkplugin.command.ResultCommand;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.plugin.PluginTask;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.Iterator;

// Sends the game's commands to vivo's service through the current connection and carries out those it sends back
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private Context context;
    private PluginTask invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(PluginTask invoker) {
        this.invoker = invoker;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        if (!(invoker instanceof PluginConnection)) {
            LOG.w("CommandClient", "no service connection, dropped " + command);
            return;
        }
        PluginConnection connection = (PluginConnection) invoker;
        if (connection.getAidl() == null) {
            connection.executeCommand(command);
            return;
        }
        try {
            connection.getAidl().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e("CommandClient", "send failed: " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        if (!(invoker instanceof PluginConnection) || ((PluginConnection) invoker).getAidl() == null) {
            return false;
        }
        try {
            return ((PluginConnection) invoker).getAidl().checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void onReceiveServerCommand(int type, String command, boolean isDirectStart) {
        BaseCommand received;
        if (type == 50203) {
            received = new PayCommand();
        } else if (type == 50202) {
            received = new ResultCommand();
        } else {
            LOG.w("CommandClient", "unknown command " + type);
            return;
        }
        try {
            JSONObject json = new JSONObject(command);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                received.addParam(key, json.optString(key));
            }
        } catch (Exception e) {
            LOG.e("CommandClient", "bad command " + command, e);
            return;
        }
        received.doExec(context, isDirectStart);
    }
}
