package com.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.pay.base.BasePayAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog.PayManager;
import app.dialog.PayParams;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {

    /** A pay channel handed in under one of the chooser's pay types. */
    static class Channel extends BasePayAgent {
        final int type;

        Channel(int type) {
            this.type = type;
            onInitFinish();
        }

        @Override public int getPayAttribute() { return 0; }
        @Override public String getFeeInfoFileName() { return ""; }
        @Override public boolean init(Context context) { return true; }
        @Override public void pay(Activity activity, PayParams params) { }
        @Override public int getPayType() { return type; }
    }

    @Test
    public void withoutFeeInfoTheChooserAnswersUnpaidAndOnceOnItBuildsItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().application = activity.getApplication();
        PayManager.instance = null;
        List<Integer> results = new ArrayList<>();
        PayManager.getInstance().resultListener = params -> results.add(params.getResultCode());
        PayChannel chooser = new PayChannel();
        PayParams order = new PayParams();

        // its fee info file is named by a hidden string: none is found and the channel stays off
        chooser.init(activity);
        chooser.pay(activity, order);
        assertEquals("[-2]", results.toString());

        chooser.onInitFinish();
        PayManager.getInstance().registerChannel(new Channel(10));
        PayManager.getInstance().registerChannel(new Channel(11));
        // the two-button dialog's layout is looked up by a hidden name ("") and isn't found
        assertThrows(Resources.NotFoundException.class, () -> chooser.pay(activity, order));
    }
}
