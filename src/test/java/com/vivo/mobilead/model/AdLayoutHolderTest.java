package com.vivo.mobilead.model;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.animation.VafFrameImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward video's template views, built through the holder's VirtualView context (issue 9, job 3). */
@RunWith(RobolectricTestRunner.class)
public class AdLayoutHolderTest {

    @Test
    public void theMuteIconShowsItsFirstFrameWhenMutedAndItsSecondWhenNot() {
        Context ctx = RuntimeEnvironment.getApplication();
        AdLayoutHolder holder = new AdLayoutHolder(ctx);
        VafFrameImage mute = (VafFrameImage) holder.getVafContext().getViewManager().getView(AdLayoutHolder.FRAME_IMAGE);
        Bitmap muted = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap unmuted = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        mute.setFrames(new Bitmap[]{muted, unmuted});
        ImageView icon = (ImageView) mute.getNativeView();

        mute.showMuted();
        assertSame(muted, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        mute.showUnmuted();
        assertSame(unmuted, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}
