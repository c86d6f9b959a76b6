package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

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
}
