package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.asset.crypto.SecureStore;
import app.data.AccountInfo;
import app.data.NamedValue;
import app.data.Result;
import app.data.Settings2;
import app.log.sdk.pay.callback.PayListener;
import callback.HookCallback;

@RunWith(RobolectricTestRunner.class)
public class PayTaskManagerTest {

    private PayTaskManager manager;

    @Before
    public void setUp() {
        SecureStore.init(RuntimeEnvironment.getApplication());
        manager = new PayTaskManager();
    }

    @Test
    public void keepsOpenOrdersAndTheirCallbacks() {
        manager.appendUnique("orders", "T1");
        assertTrue(manager.containsValue("orders", "T1"));
        assertFalse(manager.containsValue("orders", "T2"));

        Result paid = new Result.Builder().setTitle("order-1").setMessage("T1").build();
        manager.addCallback("paid", paid);
        manager.addCallback("paid", paid);
        assertEquals(1, manager.callbacksByKey.get("paid").size());
        assertSame(paid, manager.findItem("paid", "order-1"));
        assertNull(manager.findItem("paid", "order-2"));

        manager.removeCallback("paid", "T1");
        assertNull(manager.findItem("paid", "order-1"));
    }

    @Test
    public void everyPayListenerHearsEachStatus() {
        final List<String> heard = new ArrayList<>();
        PayListener listener = new PayListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }
        };
        PayNotifier notifier = new PayNotifier();
        notifier.addListener(listener);
        notifier.addListener(listener);
        notifier.dispatchStatus(new NamedValue("paid", 0));
        notifier.dispatchStatus(new NamedValue("cancelled", 1));
        assertEquals("[success, -1 cancelled]", heard.toString());
    }

    @Test
    public void pollingAnOrderAnswersItsStateToTheCallbackAndTheListeners() throws Exception {
        final List<String> observed = new ArrayList<>();
        manager.addListener(new HookCallback() {
            @Override
            public void onHook(Settings2 settings, AccountInfo account) {
                observed.add("enabled=" + settings.isEnabled());
            }
        });
        final CountDownLatch done = new CountDownLatch(1);
        final AccountInfo[] answered = new AccountInfo[1];
        // the pay server is named only by hidden strings: the query cannot be sent and the order stays unpaid
        manager.pollTask("order-1", new HookCallback() {
            @Override
            public void onHook(Settings2 settings, AccountInfo account) {
                observed.add("answer enabled=" + settings.isEnabled());
                answered[0] = account;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("order-1", answered[0].getName());
        assertEquals("[enabled=false, answer enabled=false]", observed.toString());
    }
}
