package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.plugin.PluginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginConnectionTest {

    @Test
    public void withoutVivosServiceTheBindIsRetriedThenReportedAsFailed() {
        Application app = RuntimeEnvironment.getApplication();
        // the service's component is named by hidden strings, "" here; no such service binds on this device
        shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
        final List<Integer> states = new ArrayList<>();
        PluginConnection connection = new PluginConnection(app, "app1", 1, 700, new PluginTask.Callback2() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        });
        connection.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[3]", states.toString());
    }

    @Test
    public void aCommandResentAtAReconnectIsNotSentAgainAtTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> sent = new ArrayList<>();
        ComponentName name = new ComponentName("", "");
        ExecuteServiceAIDL.Stub service = new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                    IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) {
            }

            @Override
            public void registerClient(IClient client, String packageName, int type, int flag, int sdkVersion) {
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) {
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String clientParam, int sdkVersion) {
                sent.add(commandKey);
            }

            @Override
            public boolean checkApkAbility(String clientParam, String ability, String extra) {
                return false;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        PluginConnection connection = new PluginConnection(app, "app1", 1, 700, new PluginTask.Callback2() {
            @Override
            public void onStateChanged(int state) {
            }
        });
        CommandClient.getInstance().onInvokerChanged(connection);
        connection.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ServiceConnection bound = shadowOf(app).getBoundServiceConnections().get(0);

        // a command sent while the service is gone waits for the reconnect
        bound.onServiceDisconnected(name);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new BaseCommand(7));
        shadowOf(Looper.getMainLooper()).idle();
        // the service goes and comes back once more
        bound.onServiceDisconnected(name);
        bound.onServiceConnected(name, service);
        CommandClient.getInstance().onInvokerChanged(null);
        assertEquals("[10002, 7, 10002]", sent.toString());
    }
}
