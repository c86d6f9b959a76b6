/*
 * Draws link text in a fixed color with an underline and, when tapped, logs the URL together with
 * the current activity, then opens it through PromoDialog.openLink. If SdkManager has no activity
 * at that moment, the open is retried once after 500 ms through LinkRetryTask on the main handler.
 */
package app.config.store;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LinkSpan extends ClickableSpan
{
    public final int    color;

    public final String url;

    /**
     * outerInstance is accepted but not stored; only the url and color are kept.
     */
    public LinkSpan(PromoDialog outerInstance, String url, int color)
    {
        this.url   = url;
        this.color = color;
    }


    @Override
    public void onClick(View view)
    {
        Activity activity = SdkManager.getInstance().getActivity();

        String message = StringDecoder.decode(new byte[]{}, 42) + url + StringDecoder.decode(new byte[]{}, 134) + activity;

        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 6), message);

        if( activity != null )
        {
            PromoDialog.openLink(activity, url);
        }
        else
        {
            // 没有可用的 Activity 时，延迟后重试
            MainHandler.postDelayed3(new LinkRetryTask(this), 500L);
        }
    }


    @Override
    public void updateDrawState(@NonNull TextPaint textPaint)
    {
        // The default link styling is applied first, so the color and underline set next override
        // it.
        super.updateDrawState(textPaint);
        textPaint.setColor(color);
        textPaint.setUnderlineText(true);
    }
}
