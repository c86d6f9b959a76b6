/*
 * Text node for ad templates that renders into a TextNativeView. During template parsing the
 * setAttribute overloads store typed values in fields or defer expression values to the view
 * cache. onParseValueFinished then pushes size, color, paint flags, gravity, spacing and text to
 * the native view in one pass, scaling pixel sizes by mScaleFactor. applyAdModel later picks the
 * shown text from the stored prompt, link, fallback or other string according to the ad's link
 * type, sets a color or remote image background, and renders through setRealText, which applies
 * HTML and line height.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class VafTextView extends NativeViewBase {
    public static class TextViewBuilder implements ViewBase.IBuilder {
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafTextView(vafContext, viewCache);
        }
    }

    /**
     * Literal text from parsing; applyAdModel overwrites it with the text it chooses.
     */
    private String text;
    private int textColor = 0xff000000; // 颜色
    /**
     * Stored after the dp or rp conversion but before mScaleFactor, which onParseValueFinished
     * multiplies in.
     */
    private int fontSize; // in px
    private int fallbackAttrId;
    private String fallbackText;
    private int promptAttrId;
    private String promptText;
    private int linkAttrId;
    private String linkText;
    private int urlAttrId;
    private String bgUrl;
    private int otherAttrId;
    private String otherText;
    private int bgColorAttrId;
    private int bgColor;
    private int bgAttrId;
    private int maxLines;
    /**
     * Integer.MAX_VALUE marks an unset value; onParseValueFinished applies maxWidth and maxHeight
     * only when they differ from it, and only when maxEms is -1.
     */
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * Used as an index into TextUtils.TruncateAt.values(); the default 0 picks the first constant,
     * so an ellipsis is set unless the value is negative, and an index past the last constant
     * throws.
     */
    private int ellipsizeMode;
    /**
     * Bit set read in onParseValueFinished: 0x01 fake bold, 0x02 bold italic typeface, 0x04
     * underline, 0x08 strike-through.
     */
    private int styleFlags;
    private int textAttrId;
    private boolean htmlEnabled = false;

    /**
     * NaN means no fixed line height; setRealText uses the line-height span builder only when this
     * holds a number.
     */
    private float lineHeight = Float.NaN;
    private float lineSpacingExtra = 0.0f;
    private float lineSpacingMult = 1.0f;

    private TextNativeView nativeView;
    /**
     * Key looked up in ImageBase.IMAGE_SCALE_TYPE when parsing finishes.
     */
    public int scaleType = 1;
    private int maxWidth = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value takes priority over maxWidth and maxHeight.
     */
    private int maxEms = -1;
    // 支持行高的可变
    public NativeText.VVLineHeightSpannableStringBuilder spannableBuilder;

    public VafTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeView = new TextNativeView(context.forViewConstruction());
        __mNative = nativeView;
        // Every custom attribute id is resolved once here, so the setAttribute overloads can
        // compare ints instead of strings.
        StringLoader sl = context.getStringLoader();
        urlAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 182), false);
        textAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 103), false);
        bgAttrId = sl.getStringId(StringDecryptor.decode(new byte[]{}, 163), false);
        bgColorAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 218), false);
        promptAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 61), false);
        linkAttrId = sl.getStringId(StringDecryptor.decode(new byte[]{}, 194), false);
        fallbackAttrId = sl.getStringId(StringDecryptor.decode(new byte[]{}, 38), false);
        otherAttrId = sl.getStringId(StringDecryptor.decode(new byte[]{}, 127), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        // RTL resolution runs before the gravity bits are mapped below, so the mapping sees the
        // mirrored value.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // When maxEms is set, max width and max height are not applied at all.
        if (maxEms != -1) {
            nativeView.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                // For example, a maxWidth of 200 px with mScaleFactor 1.5 becomes 300 px.
                nativeView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        nativeView.applyTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * mScaleFactor);
        nativeView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeView.setTextColor(textColor);

        // Anti-aliasing is always on and the style bits add to it; for example, styleFlags 0x05
        // gives anti-alias, fake bold and underline.
        int tmpFlags = Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 0x01) != 0) {
            tmpFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((styleFlags & 0x08) != 0) {
            tmpFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 0x04) != 0) {
            tmpFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeView.setPaintFlags(tmpFlags);

        // Bit 0x02 changes the typeface rather than the paint flags, passing a null family.
        if ((styleFlags & 0x02) != 0) {
            nativeView.applyTypeface(null, Typeface.BOLD_ITALIC);
        }
        // Zero or a negative value leaves the line count alone; setLines fixes the view to exactly
        // this many lines.
        if (maxLines > 0) {
            nativeView.setLines(maxLines);
        }
        if (ellipsizeMode >= 0) {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }
        // map the virtual view gravity bits to Android gravity
        int gravity = 0;
        // Horizontal bits are checked in the order left, right, centre, and the first match wins,
        // so mGravity 0x03 yields LEFT; with no horizontal bit set, gravity starts at 0.
        if ((mGravity & 0x01) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 0x02) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 0x04) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        // Vertical bits are OR-ed onto the horizontal result with the same first-match rule; for
        // example, 0x24 gives CENTER_HORIZONTAL with CENTER_VERTICAL.
        if ((mGravity & 0x08) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }

        nativeView.setGravity(gravity);

        nativeView.applyLineSpacing(lineSpacingExtra, lineSpacingMult);

        // Null or empty text is rendered as an empty string, which also clears any earlier text.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Integer values the superclass did not take; dp sizes are converted to px here, and
        // mScaleFactor is applied later in onParseValueFinished.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            boolean hasFound = true;
            if (-1003668786 == key) {
                fontSize = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeMode = value;
            } else if (506010071 == key) {
                // Any positive value enables HTML; zero or a negative value disables it.
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMult = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // Applied to the native view at once instead of being stored, so a later maxLines
                // above zero in onParseValueFinished calls setLines and replaces this limit.
                nativeView.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (bgAttrId == key) {
                bgColor = value;
            } else if (bgColorAttrId == key) {
                // accepted without storing a value
            } else {
                hasFound = false;
            }
            ret = hasFound;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            boolean hasFound = true;
            if (-1003668786 == key) {
                // Float font sizes are rounded to whole dp before conversion, so 13.6 becomes 14
                // dp.
                fontSize = Utils.dp2px(Math.round(value));
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (-667362093 == key) {
                lineSpacingMult = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (506010071 == key) {
                htmlEnabled = value > 0;
            } else {
                hasFound = false;
            }
            ret = hasFound;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Values that Utils.isEL accepts are expressions: they are queued in mViewCache with a
        // type code, to be resolved later from data. Literal values go straight into fields.
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            boolean bFind = true;
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
            } else if (-675792745 == key) {
                // accepted without storing a value
            } else if (-1003668786 == key) {
                // For these keys the string is always queued in the cache, whether or not it is an
                // expression.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (urlAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    bgUrl = value;
                }
            } else if (textAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (bgAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (bgColorAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (promptAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    promptText = value;
                }
            } else if (linkAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    linkText = value;
                }
            } else if (fallbackAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    fallbackText = value;
                }
            } else if (otherAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    otherText = value;
                }
            } else {
                bFind = false;
            }
            ret = bFind;
        }

        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // Values in rp units are converted by rp2px for the same size keys as the dp path, without
        // the rounding step.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            boolean bFind = true;
            if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else if (-1003668786 == key) {
                fontSize = rp2px(value);
            } else {
                bFind = false;
            }
            ret = bFind;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);

        if (!ret) {
            boolean hasFound = true;

            if (-1003668786 == key) {
                fontSize = rp2px(value);
            } else if (-906066005 == key) {
                // Like the dp path, these results land in the fields that onParseValueFinished
                // compares with Integer.MAX_VALUE and multiplies by mScaleFactor.
                maxHeight = rp2px(value);
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                hasFound = false;
            }
            ret = hasFound;
        }

        return ret;
    }

    public void applyAdModel(AdModel adModel) {
        // The method returns early when the model, the VafContext or its construction context is
        // null; in those cases neither the text nor the background changes.
        if (adModel == null) {

            return;
        }
        if (mContext == null) {

            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {

            return;
        }
        String realText = "";

        // The link type chooses the text: 1 prompt, 2 link, 3 title with fallback, 4 other; any
        // other value leaves the text empty.
        int linkType = AdUtils.getAdLinkType(context, adModel);
        if (linkType == 1) {
            realText = promptText;

        } else if (linkType == 2) {
            realText = linkText;

        } else if (linkType == 3) {
            AdDetail adDetail = adModel.getAdDetail();
            // The title is used only when AdUtils.useTitleAsText allows it and the title is
            // non-empty; otherwise the fallback text is used, and that may itself be null.
            if (AdUtils.useTitleAsText(adDetail)) {
                if (adDetail != null) {
                    String title = adDetail.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        realText = title;

                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(realText)) {
                realText = fallbackText;
            }

        } else if (linkType == 4) {
            realText = otherText;

        }
        // The chosen text replaces the parsed one, so a later onParseValueFinished renders it as
        // well.
        text = realText;
        String url = bgUrl;
        // A bgColor of zero counts as unset and falls back to a fixed default color.
        int localBgColor = bgColor != 0 ? bgColor : ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 198));
        // Without a URL only the solid color is set. With one, the color is applied only in
        // onLoadFailed, and either success callback first clears the color to transparent and then
        // sets the image.
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            nativeView.setTvBg(localBgColor);
        } else {
            ImageLoader.getInstance()
                    .loadPathWithCallback(url, new BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            super.onBitmapLoaded(url, bitmap);
                            nativeView.setTvBg(Color.TRANSPARENT);
                            nativeView.setPicBg(bitmap);
                        }

                        @Override
                        public void onDataLoaded(String url, byte[] data, File file) {
                            super.onDataLoaded(url, data, file);
                            nativeView.setTvBg(Color.TRANSPARENT);
                            nativeView.setPicBgData(data, file);
                        }

                        @Override
                        public void onLoadFailed(VivoAdError error) {
                            nativeView.setTvBg(localBgColor);
                        }
                    });
        }

        // The text is rendered right away, before any background load completes, and null is
        // rendered as an empty string.
        setRealText(realText != null ? realText : "");
    }

    public void setRealText(String text) {
        CharSequence textHolder = text;
        // HTML conversion runs first, so the line-height span wraps the already styled text.
        if (htmlEnabled) {
            Spanned html = Html.fromHtml(text);
            textHolder = html;
        }
        if (!Float.isNaN(lineHeight)) {
            if (spannableBuilder == null) {
                spannableBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // The height is scaled here; for example, a lineHeight of 20 px at mScaleFactor 2
            // gives 40 px per line. The same builder instance is passed to the native view each
            // time.
            spannableBuilder.setContent(textHolder, mScaleFactor * lineHeight);
            nativeView.setText(spannableBuilder);
        } else {
            nativeView.setText(textHolder);
        }
    }

}
