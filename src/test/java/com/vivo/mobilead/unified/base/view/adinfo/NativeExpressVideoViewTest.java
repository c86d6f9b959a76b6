package com.vivo.mobilead.unified.base.view.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdk.media.player.core.api.SdkDelegate;

/** The express ad's video view around the outside player. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressVideoViewTest {

    @Test
    public void wrapsThePlayerAndHandsItsErrorToTheMediaListener() {
        Context ctx = RuntimeEnvironment.getApplication();
        SdkDelegate player = new SdkDelegate(ctx);
        NativeExpressVideoView view = new NativeExpressVideoView(ctx, player, "ad-1", "req-1", "src", null);
        final List<String> calls = new ArrayList<>();
        view.setMediaListener(new MediaListener() {
            public void onVideoStart() { calls.add("start"); }
            public void onVideoPause() { calls.add("pause"); }
            public void onVideoPlay() { calls.add("play"); }
            public void onVideoCompletion() { calls.add("completion"); }
            public void onVideoCached() { calls.add("cached"); }
            public void onVideoError(VivoAdError e) { calls.add("error " + e.getCode() + " " + e.getMsg()); }
        });
        assertSame(player, view.getChildAt(0));
        // there is no outside player: its preload answers with an error
        player.preload();
        assertEquals("[error -1 no video player]", calls.toString());
    }
}
