package floatball.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.SecureStore;
import app.cdkey.dialog.AdManager;
import app.config.store.PromoDialog;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Test
    public void theMenuOpensMoreGamesAndSwitchesTheMusic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().activity = activity;
        SecureStore.init(activity);
        AdManager.getInstance().initContext(activity);
        PromoDialog.getInstance().configMap.put(AdManager.KEY_MORE_GAME, "content://games/more");

        assertEquals("content://games/more", AdManager.getInstance().getConfigVigameValue(AdManager.KEY_MORE_GAME));
        AdManager.getInstance().openMoreGame();
        assertEquals("content://games/more", shadowOf(activity).getNextStartedActivity().getDataString());

        MusicPlayer.instance = null;
        final List<Boolean> shown = new ArrayList<>();
        BackgroundMusic.MusicCallback callback = new BackgroundMusic.MusicCallback() {
            @Override
            public void onMusic(boolean isOpen) {
                shown.add(isOpen);
            }
        };
        BackgroundMusic.openMusicSw(callback);
        ShadowLooper.idleMainLooper();
        assertFalse(MusicPlayer.getInstance(activity).ismIsPaused());
        BackgroundMusic.openMusicSw(callback);
        ShadowLooper.idleMainLooper();
        assertTrue(MusicPlayer.getInstance(activity).ismIsPaused());
        assertEquals("[true, false]", shown.toString());
    }
}
