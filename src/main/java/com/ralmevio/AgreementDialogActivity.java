/*
 * Shows a centred consent window with clickable agreement links, category labels and an optional
 * age-tip badge, and swallows the back key so the user must choose. The close, disagree and agree
 * buttons are told apart by view tags 1, 3 and 2 and all go through one onClick. Accepting sets
 * the PermissionRequester requested flag and calls its callback's onAccept. Rejecting goes through
 * closeDialog, which clears the flag and calls onReject; every outcome finishes the activity. The
 * style from getAgreementFlag decides whether the disagree button shows and whether a second
 * confirmation dialog interrupts closing.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.tz.xqtwodmj.vivo.R;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.api.signing.RemoteConfig;
import app.config.store.PromoDialog;
import app.report.EventReporter;
import app.report.SdkManager;
import app.asset.crypto.DeviceHelper;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.ui.view.ViewUtils;
import permission.PermissionRequester;
import permission.dialog.SizedDialog;

public class AgreementDialogActivity extends FragmentActivity implements OnClickListener {
    /**
     * 延迟展示弹窗时间
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    /**
     * 主布局view
     */
    private View rootView = null;
    /**
     * 适龄提示浮标，点击后弹出提示
     */
    private ImageView ageAppropriateTips;
    /**
     * 适龄提示类型，决定浮标图片
     */
    public int flag = 0;
    /**
     * 关闭按钮
     */
    private Button closeBtn;
    /**
     * 不同意
     */
    private Button nagativeBtn;
    /**
     * 同意
     */
    private Button positiveBtn;
    /**
     * 当前公司序列
     */
    public int companyIndex = 0;
    private final String TAG = StringDecryptor.decrypt2(new byte[]{}, 16);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // On API 26 or 27 with a target SDK of 28 or higher, no orientation is requested and only
        // a debug line is logged. Every other combination takes the configured orientation.
        if (targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 54), StringDecryptor.decrypt2(new byte[]{}, 160));
        } else {
            setRequestedOrientation(PromoDialog.getInstance().getImageQuality());
        }
        // Runs before super.onCreate and setContentView, so its window changes are in place before
        // the layout is attached.
        PromoDialog.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.rs2);
        // 设置主页高宽
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView coreCategoryText = findViewById(R.id.z1k);
        TextView thirdCategoryText = findViewById(R.id.ysv);
        TextView fourthCategoryText = findViewById(R.id.o_n);
        // All three labels start hidden and are revealed per tag. One tag can contain several of
        // the matched substrings, so several labels may show at once, and repeated matches just
        // set the same text again.
        coreCategoryText.setVisibility(View.GONE);
        thirdCategoryText.setVisibility(View.GONE);
        fourthCategoryText.setVisibility(View.GONE);
        String[] tags = PromoDialog.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            // Each pass re-reads getTags from the singleton rather than using the local array
            // checked above.
            for (int i = 0; i < PromoDialog.getInstance().getTags().length; i++) {
                String tag = PromoDialog.getInstance().getTags()[i];
                if (tag.contains(StringDecoder.decode(new byte[]{}, 58))) {
                    thirdCategoryText.setVisibility(View.VISIBLE);
                    thirdCategoryText.setText(getResources().getString(R.string.gnb) + getResources().getString(R.string.fz2));
                }
                if (tag.contains(StringDecryptor.decrypt2(new byte[]{}, 199))) {
                    coreCategoryText.setVisibility(View.VISIBLE);
                    coreCategoryText.setText(getResources().getString(R.string.w0i) + getResources().getString(R.string.ag8));
                }
                if (tag.contains(StringDecryptor.decrypt2(new byte[]{}, 183))) {
                    fourthCategoryText.setVisibility(View.VISIBLE);
                    fourthCategoryText.setText(getResources().getString(R.string.r6q) + getResources().getString(R.string.cxl));
                }
            }
        } else {
            // 默认展示类型
            thirdCategoryText.setVisibility(View.VISIBLE);
            thirdCategoryText.setText(getResources().getString(R.string.gnb) + getResources().getString(R.string.fz2));
        }
        companyIndex = getIntent().getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 226), 0);
        TextView textView = findViewById(R.id.fcy);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 builds the full-length link text; the confirmation dialog uses type 1.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.x82);
        // These tag numbers are what onClick switches on. The age badge gets no tag, so its clicks
        // fall through to the branch that checks the view id.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.kh6);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.rz0);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.py);
        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 104) + PromoDialog.getInstance().getTimeoutSeconds());
        // 根据类型选择浮标图片
        flag = PromoDialog.getInstance().getTimeoutSeconds();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.kpi));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.wec));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.xci));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        //获取协议隐私风格，判断是否展示第3个按钮
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceHelper.hideSystemBars(this);
        EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 168));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽设备返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the window cannot be dismissed that way.
            // All other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed are reported as unhandled, so taps outside the content do
        // nothing here.
        return false;
    }

    /**
     * 取消弹窗
     */
    private Dialog cancelDialog;

    /**
     * 生成带可点击链接的协议文本，type 为 1 时用于取消弹窗
     */
    private SpannableStringBuilder createSpannableString(final int type) {
        // An empty version string selects the two-link text; otherwise the three-link text is
        // used. The offsets below must match where the link words sit in those string resources.
        // setSpan throws IndexOutOfBoundsException if a range runs past the text, so the offsets
        // must be updated whenever the strings change.
        final String versionCode = PromoDialog.getInstance().getVersion();
        String contentLeft = TextUtils.isEmpty(versionCode) ? getResources().getString(R.string.huj) : getResources().getString(R.string.zjj);
        if (type == 1) {
            contentLeft = TextUtils.isEmpty(versionCode) ? getResources().getString(R.string.wzo) : getResources().getString(R.string.o7s);
        }
        // Offsets per type. For type 0, links cover characters 7 to 12, 14 to 19 and 21 to 28,
        // with end bounds exclusive as 13, 20 and 29. For type 1 they cover 2 to 5, 7 to 10 and 12
        // to 17.
        final int index01 = type == 1 ? 2 : 7;
        final int index02 = type == 1 ? 7 : 14;
        final int index03 = type == 1 ? 12 : 21;
        final int lengthDefault = type == 1 ? 4 : 6;
        final int lengthVersionAgreement = type == 1 ? 6 : 8;
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(contentLeft);
        if (TextUtils.isEmpty(versionCode)) {
            String tempSpanStr = StringDecoder.decode(new byte[]{}, 189);
            // Each colour string must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException while the text is built.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(tempSpanStr)), index01, index01 + lengthDefault, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            tempSpanStr = StringDecryptor.decrypt2(new byte[]{}, 217);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(tempSpanStr)), index02, index02 + lengthDefault, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String tempSpanStr = StringDecryptor.decrypt2(new byte[]{}, 223);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(tempSpanStr)), index01, index01 + lengthDefault, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            tempSpanStr = StringDecryptor.decrypt2(new byte[]{}, 21);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(tempSpanStr)), index02, index02 + lengthDefault, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            tempSpanStr = StringDecryptor.decrypt2(new byte[]{}, 196);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(tempSpanStr)), index03, index03 + lengthVersionAgreement, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first link reports its event before opening the notice page, for the current
        // companyIndex. Turning off the underline leaves the colour alone to mark the link.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 124)));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                EventReporter.reportKey(StringDecoder.decode(new byte[]{}, 173));
                RemoteConfig.load().openNotice(AgreementDialogActivity.this, companyIndex);
            }
        }, index01, index01 + lengthDefault, 0);
        // The second link opens the detail page first and reports its event afterwards.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 255)));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                RemoteConfig.load().openDetail(AgreementDialogActivity.this, companyIndex);
                EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 217));
            }
        }, index02, index02 + lengthDefault, 0);
        // The third link exists only when a version string is set, matching the third colour span
        // added in the same case above.
        if (!TextUtils.isEmpty(versionCode)) {
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 11)));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    RemoteConfig.load().openHelp(AgreementDialogActivity.this, companyIndex);
                    EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 133));
                }
            }, index03, index03 + lengthVersionAgreement, 0);
        }
        return spanText;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tags were stored as boxed Integers, and this cast unboxes them. Views whose tags
            // fall outside 1 to 3 do nothing.
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    //点了关闭按钮
                    EventReporter.reportKey(StringDecoder.decode(new byte[]{}, 182));
                    //获取协议隐私风格，决定是否展示取消弹窗
                    final int flag = getAgreementFlag();
                    // Trace with the default style 6: the confirmation appears. With style 1 or 4,
                    // the window rejects and closes immediately.
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 3:
                    //点了不同意
                    EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 224));
                    //获取协议隐私风格，决定是否展示取消弹窗
                    final int flag1 = getAgreementFlag();
                    // Disagree asks for confirmation only in styles 5 and 6. In style 4 it rejects
                    // directly, even though the disagree button is visible there.
                    if (flag1 == 5 || flag1 == 6) {
                        showCancelDialog(flag1);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    //点了同意
                    EventReporter.reportKey(StringDecoder.decode(new byte[]{}, 7));
                    // The flag is set before the callback runs, so a callback that checks
                    // PermissionRequester already sees consent.
                    PermissionRequester.getInstance(AgreementDialogActivity.this).setRequestedFlag();
                    if (PermissionRequester.getInstance(AgreementDialogActivity.this).callback != null) {
                        PermissionRequester.getInstance(AgreementDialogActivity.this).callback.onAccept();
                    }
                    //开启年龄限制时延迟展示提示弹窗
                    if (enableEighteenAgeLimit()) {
                        // The runnable shows the notice on whatever activity SdkManager reports on
                        // top when it fires, because this activity has finished by then.
                        MainHandler.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getInstance().getTopActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
            }
        } else {
            // Only the untagged age badge reaches this branch. If buildDialogText returns empty
            // text, no tip dialog opens.
            if (v.getId() == R.id.py) {
                final String temp = PromoDialog.getInstance().buildDialogText(AgreementDialogActivity.this, flag);
                if (!TextUtils.isEmpty(temp)) {
                    PromoDialog.getInstance().showDialog(AgreementDialogActivity.this, temp);
                }
            }
        }
    }

    /**
     * 关闭默认弹窗
     */
    private void closeDialog() {
        // Every rejection path ends here: clear the flag, notify onReject if a callback exists,
        // then finish.
        PermissionRequester.getInstance(AgreementDialogActivity.this).clearRequestedFlag();
        if (PermissionRequester.getInstance(AgreementDialogActivity.this).callback != null) {
            PermissionRequester.getInstance(AgreementDialogActivity.this).callback.onReject();
        }
        finish();
    }

    /**
     * 展示取消确认弹窗
     * @param flag 协议隐私风格
     */
    private void showCancelDialog(int flag) {
        EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 217));
        // Arguments map as follows: R.string.lvu becomes the positive button label and
        // R.string.jrp the negative one, as assigned in createMyDialog. The three listeners handle
        // the positive button, the negative button and the close icon, in that order.
        cancelDialog = createMyDialog(AgreementDialogActivity.this, "", this.getString(R.string.lvu),
                this.getString(R.string.jrp), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //同意
                        EventReporter.reportKey(StringDecoder.decode(new byte[]{}, 38));
                        // cancelDialog is assigned before show() is called, so it is already set
                        // by the time any of these buttons can be clicked.
                        cancelDialog.cancel();
                        // This accept path repeats the main agree button: it sets the flag, calls
                        // onAccept, may schedule the age notice, then finishes.
                        PermissionRequester.getInstance(AgreementDialogActivity.this).setRequestedFlag();
                        if (PermissionRequester.getInstance(AgreementDialogActivity.this).callback != null) {
                            PermissionRequester.getInstance(AgreementDialogActivity.this).callback.onAccept();
                        }
                        //开启年龄限制时延迟展示提示弹窗
                        if (enableEighteenAgeLimit()) {
                            MainHandler.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(SdkManager.getInstance().getTopActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        AgreementDialogActivity.this.finish();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportKey(StringDecoder.decode(new byte[]{}, 214));
                        // In styles 3 and 6 the negative button rejects and closes. In styles 2
                        // and 5 it only dismisses the confirmation and shows the main content
                        // again.
                        if (flag == 3 || flag == 6) {
                            //直接关闭
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //继续阅读
                        EventReporter.reportKey(StringDecryptor.decrypt2(new byte[]{}, 129));
                        // The close icon always returns to the main content without rejecting.
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // With cancel and outside-touch both disabled, one of the three controls must be used. The
        // main content is hidden while the confirmation is up and made visible again by the return
        // paths.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    private Dialog createMyDialog(Context context, String title, String content, String btn1Text, OnClickListener listener1, OnClickListener listener2, OnClickListener closeListener) {
        final SizedDialog dialog = new SizedDialog(context, 330.0f, -2.0f, R.layout.a5p, R.style.luh);
        dialog.setContentView(R.layout.a5p);
        TextView contentTv = dialog.findViewById(R.id.e5d);
        Button btn1 = dialog.findViewById(R.id.btn_positive);
        Button btn2 = dialog.findViewById(R.id.btn_negative);
        final ImageView close = (AppCompatImageView) dialog.findViewById(R.id.mf_);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 uses the shorter link text and offsets, so the confirmation shows the same links
        // in condensed form.
        contentTv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btn1.setText(content);
        btn2.setText(btn1Text);
        // A null listener leaves that control with no click handler, and tapping it does nothing.
        if (listener1 != null) {
            btn1.setOnClickListener(listener1);
        }
        if (listener2 != null) {
            btn2.setOnClickListener(listener2);
        }
        if (closeListener != null) {
            close.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * 获取协议隐私风格
     *
     * @return 配置值，为 -1 时返回默认值 6
     */
    private int getAgreementFlag() {
        // The style is read again on every call instead of being cached, so the close and disagree
        // handlers use whatever value is current when they run.
        int privacyFlag = RemoteConfig.load().getCode();
        if (privacyFlag == -1) {
            //默认值，设置为6
            privacyFlag = 6;
        }
        return privacyFlag;
    }

    /**
     * 是否开启年龄限制提示
     */
    private boolean enableEighteenAgeLimit() {
        String value = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt2(new byte[]{}, 204));
        // Null or empty config means the age limit is off.
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // The value is lowercased before the comparison, so the match ignores the case of the
            // configured text.
            return value.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 255));
        }
    }

    /**
     * 年龄限制提示弹窗
     */
    private Dialog mLimitDialog;

    /**
     * 展示年龄限制提示弹窗
     */
    private void showAgeDialog(final Context context) {
        // If SdkManager reports no top activity, nothing is shown.
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.wp4);
        View view = LayoutInflater.from(context).inflate(R.layout.ykd, null);
        TextView buttonTv = view.findViewById(R.id.n1z);
        buttonTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is the only way to dismiss the notice, since cancelling and outside
                // touches are both disabled below.
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        //dp转px
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is 300 dp converted to pixels for this context's density, and the height wraps
        // the content. Both must be set before show() to take effect on the first layout.
        params.width = ViewUtils.dpToPx(context, 300.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        mLimitDialog.show();
    }
}
