package floatball.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.game.GameActivity;
import com.game.ShadowGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import app.asset.crypto.SecureStore;
import app.cdkey.dialog.AdManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class BackgroundMusicTest {

    @Test
    public void theMusicFollowsTheGameScreenWhileItIsSwitchedOn() throws Exception {
        AdManager.instance = null;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("bgm");
        player.prepare();
        player.start();
        MusicPlayer.instance = null;
        MusicPlayer.getInstance(controller.get()).mediaPlayer = player;
        // the music switch's flag: its key is a hidden name
        SecureStore.putBoolean("", true);

        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());

        SecureStore.putBoolean("", false);
        controller.pause();
        assertTrue(player.isPlaying());
        controller.stop().destroy();
    }
}
