package app.cdkey.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.game.GameActivity;
import com.game.ShadowGameActivity;
import com.tz.xqtwodmj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class CdkeyDialogTest {

    @Test
    public void emptyCodeShowsToastAndACodeIsAnsweredToTheEngine() {
        ShadowGameActivity.calls.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        AdManager.getInstance().initContext(Robolectric.buildActivity(InflaterActivity.class).setup().get());
        CdkeyDialog dialog = AdManager.getInstance().showCdkeyDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.e_l);
        assertNotNull(input);

        dialog.findViewById(R.id.dzr).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowGameActivity.calls.isEmpty());

        input.setText("ABC123");
        dialog.findViewById(R.id.dzr).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("CDKeyCallBack:ABC123false"), ShadowGameActivity.calls);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.chg).performClick();
        assertTrue(!dialog.isShowing());
        game.pause().stop().destroy();
    }

    /**
     * The dialog asks for its inflater by a hidden service name, which is "" here: this activity answers
     * that name with its inflater, as the phone answers the real one.
     */
    public static class InflaterActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(name.isEmpty() ? Context.LAYOUT_INFLATER_SERVICE : name);
        }
    }
}
