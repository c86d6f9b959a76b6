/*
 * Shows an app's details in two centered rows. The top row holds the title, the developer and a
 * prefixed size from the bound AdModel's AdAppInfo, and the bottom row holds three underlined gray
 * labels. A shared listener maps the tapped label to popup mode 0, 1 or 2, reports an app-info
 * click and opens a new AppInfoDialog in that mode. bindData must run before a tap can open
 * anything, since showPopup returns early while adModel is null. The overridden onClick instead
 * packs the inherited last-touch coordinates into an AdClickInfo for tracking and for the
 * inherited click callback.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdLinearContainer;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewIdUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * @ClassName EndingCardFiveElementView
 * @Description 视频尾卡五要素
 */
public class EndingCardFiveElementView extends AdLinearContainer implements S15View {

    private LinearLayout topRow;
    private TextView titleView,subtitleView,priceView;
    private LinearLayout bottomRow;
    private TextView primaryButton,secondaryButton, tertiaryButton;
    private AdModel adModel;
    private String sourceTag;
    /**
     * Set to 0, 1 or 2 by buttonClickListener just before showPopup passes it to
     * AppInfoDialog.show.
     */
    private int popupMode;//弹窗类型
    /**
     * Rebuilt on every showPopup call from the current adModel and sourceTag.
     */
    private AppInfoDialog popupDialog;

    private String hintLabel= StringDecryptor.decrypt2(new byte[]{}, 46);
    private String captionLabel= StringDecryptor.decrypt2(new byte[]{}, 2);
    private String footerLabel= StringDecoder.decode(new byte[]{}, 129);
    /**
     * Attached only to the three bottom-row labels, so one branch matches on each tap. The id
     * comparison works because each label was given an id from ViewIdUtils.generateViewId before
     * this listener was set.
     */
    private OnClickListener buttonClickListener=new OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id== primaryButton.getId()) {
                popupMode=0;
            }else if(id== secondaryButton.getId()){
                popupMode=1;
            }else if(id== tertiaryButton.getId()){
                popupMode=2;
            }
            // The report is sent before showPopup checks adModel, so it goes out even when no
            // dialog follows.
            AdTrackReporter.reportAppInfoClick(adModel,sourceTag);
            showPopup();
        }
    };

    public EndingCardFiveElementView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Reused for both rows; each row is centered horizontally and sized to its content.
        LinearLayout.LayoutParams params = null;

        //上层
        topRow = new LinearLayout(context);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(topRow, params);

        titleView = new TextView(context);
        // Title and developer are capped at 90dp and 180dp and each is followed by a divider; the
        // size view is last in the row, so it gets none.
        addStyledTextView(context, titleView, 90, topRow, true, false);
        subtitleView = new TextView(context);
        addStyledTextView(context, subtitleView, 180, topRow, true, false);
        priceView = new TextView(context);
        addStyledTextView(context, priceView, 90, topRow, false, false);

        //底层
        bottomRow = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(bottomRow, params);

        primaryButton = new TextView(context);
        primaryButton.setId(ViewIdUtils.generateViewId());
        primaryButton.setOnClickListener(buttonClickListener);
        // A max width of 0 leaves the labels uncapped; the first two get trailing dividers and all
        // three are underlined.
        addStyledTextView(context, primaryButton, 0, bottomRow, true, true);

        secondaryButton = new TextView(context);
        secondaryButton.setId(ViewIdUtils.generateViewId());
        secondaryButton.setOnClickListener(buttonClickListener);
        addStyledTextView(context, secondaryButton, 0, bottomRow, true, true);

        tertiaryButton = new TextView(context);
        tertiaryButton.setId(ViewIdUtils.generateViewId());
        tertiaryButton.setOnClickListener(buttonClickListener);
        addStyledTextView(context, tertiaryButton, 0, bottomRow, false, true);
    }

    /**
     * The click info uses BUTTON as its type, with area and jump info resolved for the clicked
     * view by NativeManager. The click is tracked whether or not clickCallback is set.
     */
    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(lastRawX, lastRawY, lastTouchX,
                lastTouchY, false, AdEventConstants.ClickType.BUTTON)
                .setArea(NativeManager.a().getArea(v))
                .setJumpInfo(NativeManager.a().handlerJump(v));

        AdClickTracker.track(v, clickInfo);
        if(clickCallback!=null){
            clickCallback.onAdClick(v, clickInfo);
        }
    }

    /**
     * model must be non-null, as getAppInfo is called on it at once. When it has no AdAppInfo the
     * top row keeps its previous text, but the three labels are set either way.
     */
    public void bindData(AdModel model, String sourceTag){
        this.adModel=model;
        this.sourceTag=sourceTag;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        if(adAppInfo!=null){
            titleView.setText(adAppInfo.getTitle());
            subtitleView.setText(adAppInfo.getDeveloper());
            priceView.setText(StringDecoder.decode(new byte[]{}, 4)+ adAppInfo.getSize());
        }
        primaryButton.setText(StringDecoder.decode(new byte[]{}, 179));
        secondaryButton.setText(StringDecryptor.decrypt2(new byte[]{}, 1));
        tertiaryButton.setText(StringDecoder.decode(new byte[]{}, 236));
    }

    private void addStyledTextView(Context context, TextView textView, int maxWidthDp,
                                   LinearLayout parent, boolean showRightDivider, boolean showUnderline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Only a positive maxWidthDp sets a cap, converted to pixels by DensityUtils.dip2px.
        if (maxWidthDp > 0)
            textView.setMaxWidth(DensityUtils.dip2px(context, maxWidthDp));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(Color.GRAY);
        if (showUnderline) {
            // OR-ing into the current flags adds the underline without clearing flags already set.
            int currentFlags = textView.getPaintFlags();
            textView.setPaintFlags(currentFlags | Paint.UNDERLINE_TEXT_FLAG);
        }

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(textView, textParam);

        // The divider is added after the text view, so it sits to its right.
        if (showRightDivider) {
            int verticalMargin = 6;
            // 6dp serves as both the divider's height and its left and right margins, giving a
            // 1dp-wide, 6dp-tall line with a 6dp gap on each side.
            int dividerMargin = DensityUtils.dp2px(context, verticalMargin);

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 234)));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1), dividerMargin);

            dividerParams.gravity = Gravity.CENTER;
            dividerParams.setMargins(dividerMargin, 0, dividerMargin, 0);
            parent.addView(divider, dividerParams);
        }
    }

    /**
     * Reads the popupMode set by the click listener, so it must be called after that assignment.
     */
    private void showPopup() {
        if(adModel==null){
            return;
        }
        popupDialog= new AppInfoDialog(getContext(),adModel,sourceTag);
        if (!popupDialog.isShowing()){
            popupDialog.show(popupMode);
        }
    }
}
