/*
 * Shows a consent dialog once per app version code. check compares the saved version code and
 * consent flag with the current version code, and either shows the dialog or calls the confirm
 * listener at once. In the message text, two substrings found by indexOf are coloured, enlarged
 * and made clickable, and each opens its page through AdManager. Tapping confirm calls the confirm
 * listener, dismisses the dialog, and then saves the current version code and the consent flag.
 * Set the listeners before check, because check may call the confirm listener straight away.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;
import app.cdkey.dialog.AdManager;
import floatball.view.DeviceUtils;
import floatball.view.PrefsHelper;
import floatball.view.ResourceIds;

public class PrivicyHelper {

    /**
     * Static, so it is shared by all instances. Only check sets it, so calling showPrivacy without
     * check first saves 0 on confirm.
     */
    private static long currentVersionCode = 0;
    private static String SP_PRIVACY = "privacy_checked";
    private static String SP_VERSION_CODE = "privacy_version_code";
    private static boolean isCheckPrivacy = false;
    private static long versionCode;

    private Context act;

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    public void check() {
        currentVersionCode = DeviceUtils.getAppVersionCode(act);

        // With the defaults 0L and false, a first run always shows the dialog. The casts expect
        // the stored values to be a long and a boolean, which is how the confirm handler saves
        // them.
        versionCode = (long) PrefsHelper.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) PrefsHelper.get(act, SP_PRIVACY, false);

        // Suppose consent was saved at version 5 and the app is now at 6: the codes differ, so the
        // dialog shows again even though the flag is true.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            if (mConfirmClickListener != null) mConfirmClickListener.onClick();
        }
    }

    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick();
    }

    public void showPrivacy(){
        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 157));
        showPrivacy(true);
    }

    public void showPrivacy(boolean needCloseCurrentActivity) {

        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 234));

        PrivacyDialog dialog = new PrivacyDialog(act);

        TextView tv_message = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 196)));
        TextView tv_title = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 229)));
        TextView tv_confirm = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 85)));

        // The views can be found before show because the PrivacyDialog constructor already called
        // setContentView.
        dialog.show();

        String content = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 170)));
        String userAgreementStr = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 242)));
        String privacyPolicyStr = act.getResources().getString(ResourceIds.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 240)));

        // Each substring must occur in the content. If one is missing, indexOf gives -1 and
        // setSpan rejects the negative start; when a substring occurs more than once, only its
        // first occurrence is styled.
        int userAgreementIndex = content.indexOf(userAgreementStr);
        int privacyPolicyIndex = content.indexOf(privacyPolicyStr);
        //设置TextView显示的内容
        SpannableString spannableString = new SpannableString(content);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceIds.getColorId(act.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 238)))),
                userAgreementIndex, userAgreementIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceIds.getColorId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 167)))),
                privacyPolicyIndex, privacyPolicyIndex + privacyPolicyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                userAgreementIndex, userAgreementIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                privacyPolicyIndex, privacyPolicyIndex + privacyPolicyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到用户协议页面
                AdManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding this skips ClickableSpan's default link colour and underline, so the
                // ForegroundColorSpan colour shows without an underline.
                ds.setUnderlineText(false);
            }
        }, userAgreementIndex, userAgreementIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到隐私政策页面
                AdManager.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击后的颜色为透明，否则会一直出现高亮
        tv_message.setHighlightColor(Color.TRANSPARENT);
        //开始响应点击事件
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setText(spannableString);


        WindowManager wm = (WindowManager) act.getSystemService(StringDecryptor.decrypt(new byte[]{}, 119));

        Display display = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 80% of the display wide and is moved up by 15% of its height. On a
        // 1080×2400 display that gives a width of 864 and a y of -360.
        lp.width = (int) (display.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
        lp.y = -(int) (display.getHeight() * 0.15);

        dialog.getWindow().setAttributes(lp);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the prefs are written. Once both values are saved, the
                // next check at this version skips the dialog.
                if (mConfirmClickListener != null) mConfirmClickListener.onClick();
                dialog.dismiss();

                // Stored as a long so the (long) cast in check succeeds on the next run.
                PrefsHelper.put(act, SP_VERSION_CODE, currentVersionCode);
                PrefsHelper.put(act, SP_PRIVACY, true);
            }
        });
    }


}
