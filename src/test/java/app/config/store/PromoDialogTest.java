package app.config.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.asset.crypto.SecureStore;
import app.config.store2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void createViewBuildsTheSplashAndShowDialogShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = PromoDialog.getInstance().createView(activity, false);
        assertNotNull(view.findViewById(R.id.j38));

        PromoDialog.getInstance().showDialog(activity, "first line");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.yal);
        assertEquals(activity.getString(R.string.uxd), title.getText().toString());
        LinearLayout lines = dialog.findViewById(R.id.hnk);
        // one text view per line; the line separator is a hidden string, so here each character is a line
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((TextView) lines.getChildAt(i)).getText());
        }
        assertEquals("first line", shown.toString());

        dialog.findViewById(R.id.py2).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aFlushedEventIsNotSavedAgainWithTheNextOne() {
        SecureStore.init(RuntimeEnvironment.getApplication());
        ConfigStore store = new ConfigStore();
        HashMap<String, Object> values = new HashMap<>();
        values.put("level", 1);
        store.cacheEvent("start", values);
        store.flushPendingEvents();
        store.cacheEvent("win", values);
        // what the next flush reports: the event cached after the first flush alone
        assertEquals(1, store.pendingEvents.size());
        SecureStore.clear();
    }
}
