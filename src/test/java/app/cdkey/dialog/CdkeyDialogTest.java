package app.cdkey.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.tz.xqtwodmj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CdkeyDialogTest {

    @Test
    public void anEmptyCodeShowsAToastAndACodeReachesTheListener() {
        CdkeyDialog dialog = new CdkeyDialog(Robolectric.buildActivity(InflaterActivity.class).setup().get(), R.style.g3d);
        final List<String> codes = new ArrayList<>();
        dialog.setListener(new CdkeyDialog.CdkeyListener() {
            @Override
            public void startUseCDKey(String code) {
                codes.add(code);
            }
        });
        dialog.show();
        EditText input = dialog.findViewById(R.id.e_l);

        dialog.findViewById(R.id.dzr).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(codes.isEmpty());

        input.setText("ABC123");
        dialog.findViewById(R.id.dzr).performClick();
        assertEquals(Arrays.asList("ABC123"), codes);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.chg).performClick();
        assertFalse(dialog.isShowing());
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
