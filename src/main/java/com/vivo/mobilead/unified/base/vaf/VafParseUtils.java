/*
 * Helpers that turn virtual-view template data into ad layout values. parseRect reads a four-part
 * rectangle string into an AdStyle, and it uses toPx for one unit suffix and Utils.dp2px for
 * values with no suffix. getActionValue pulls a single field out of a view's JSON action
 * parameter. getExpressWidthRatio uses getSizesForType to find a minimum width, clamps the
 * requested express width between that minimum and the screen width in dp, and returns the result
 * as a fraction of the screen.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdStyle;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * vaf 辅助方法
 */
public final class VafParseUtils {

    public static AdStyle parseRect(VafContext vafContext, String rect) {
        if (rect != null) {
            String newRectI = rect.trim();
            // Text without the expected start and end markers is only logged, and the method falls
            // through to return null.
            if (!newRectI.startsWith(StringDecoder.decode(new byte[]{}, 81)) || !newRectI.endsWith(
                    StringDecoder.decode(new byte[]{}, 233))) {
                VVLog.e(StringDecryptor.decrypt(new byte[]{}, 101),
                        StringDecryptor.decrypt(new byte[]{}, 219));
            } else {
                // Removes exactly one character from each end before splitting, so this step
                // assumes each marker is a single character.
                String[] rectStrArrIII = newRectI.substring(1, newRectI.length() - 1).split(
                        StringDecryptor.decrypt(new byte[]{}, 40));
                // Only exactly four parts are accepted. Any other count logs the count it found
                // and returns null.
                if (rectStrArrIII.length == 4) {
                    float[] rectFloatArrayIII = new float[rectStrArrIII.length];
                    int i = 0;
                    while (true) {
                        try {
                            if (i < rectStrArrIII.length) {
                                // A part with this suffix is parsed as a plain float after the
                                // suffix is cut off, with no unit conversion.
                                if (rectStrArrIII[i].endsWith(StringDecoder.decode(new byte[]{}, 101))) {
                                    rectFloatArrayIII[i] = Float.parseFloat(
                                            rectStrArrIII[i].substring(0, rectStrArrIII[i].length() - StringDecoder.decode(new byte[]{}, 101).length())
                                    );
                                } else if (rectStrArrIII[i].endsWith(
                                        StringDecoder.decode(new byte[]{}, 25))) {
                                    // A part with this second suffix is converted with toPx, which
                                    // goes through the view manager's rp2px.
                                    rectFloatArrayIII[i] = VafParseUtils.toPx(
                                            vafContext,
                                            Float.parseFloat(rectStrArrIII[i].substring(0, rectStrArrIII[i].length() - StringDecoder.decode(new byte[]{}, 25).length())));
                                } else {
                                    // A part with no suffix is read as dp and converted with
                                    // Utils.dp2px.
                                    rectFloatArrayIII[i] = Utils.dp2px(Float.parseFloat(rectStrArrIII[i]));
                                }
                            } else {
                                break;
                            }
                        } catch (Exception ex) {
                            // A failed parse leaves i below the part count, and the check after
                            // the loop uses that to reject the whole rectangle.
                            break;
                        }
                        ++i;
                    }
                    if (i != rectStrArrIII.length) {
                        return null;
                    }
                    // The four values are read in the order left, top, right, bottom.
                    AdStyle adStyle = new AdStyle();
                    adStyle.setLeft(rectFloatArrayIII[0]);
                    adStyle.setTop(rectFloatArrayIII[1]);
                    adStyle.setRight(rectFloatArrayIII[2]);
                    adStyle.setBottom(rectFloatArrayIII[3]);
                    return adStyle;
                } else {
                    String errorI = StringDecryptor.decrypt(new byte[]{}, 144) + rectStrArrIII.length;
                    VVLog.e(StringDecryptor.decrypt(new byte[]{}, 134), errorI);
                }
            }
        }
        return null;
    }

    /**
     * rp 转换px
     */
    public static int toPx(VafContext vafContext, double dpOrRP) {
        // When there is no context or view manager, the value is only cast, which truncates toward
        // zero, so 12.7 becomes 12.
        if (vafContext == null) {
            return (int) dpOrRP;
        }
        ViewManager manager = vafContext.getViewManager();
        if (manager != null) {
            return manager.rp2px(dpOrRP);
        }
        return ((int) dpOrRP);
    }

    /**
     * 获取view设置的 actionParam 中的value
     *
     * @return String 有值返回，无值默认 ""
     */
    public static String getActionValue(ViewBase view) {
        if (view == null) {
            return "";
        }
        String actionParam = view.getActionParam();
        if (TextUtils.isEmpty(actionParam)) {
            return "";
        }
        // After Android's check, the same string is checked a second time with the advv TextUtils
        // variant.
        if (com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        // Malformed JSON is caught and gives "". A parsed object yields whatever JsonParserUtil
        // returns for the decoded key.
        try {
            JSONObject json = new JSONObject(actionParam);
            String value = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 158),
                                                    json);
            return value;
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * 根据样式类型，返回对应的广告视图默认需要的 size
     *
     * @param materialType 样式类型
     * @return int[] size = {width, height} 单位-> dp
     */
    public static int[] getSizesForType(int materialType) {
        int[] size;
        // Types 3 and 4 share 240x100. Types 5 and 6 match the default of 240x210. Type 7 is the
        // only size taller than it is wide. Each call returns a new array.
        switch (materialType) {
            case 1:
                size = new int[] {240, 173};
                break;
            case 2:
                size = new int[] {240, 125};
                break;
            case 3:
                size = new int[] {240, 100};
                break;
            case 4:
                size = new int[] {240, 100};
                break;
            case 5:
                size = new int[] {240, 210};
                break;
            case 6:
                size = new int[] {240, 210};
                break;
            case 7:
                size = new int[] {131, 292};
                break;
            default:
                size = new int[] {240, 210};
                break;
        }
        return size;
    }

    /**
     * 获取信息流模板的宽度比例， 最小宽度比例为默认size的宽度占手机宽度的比例
     *
     * @return float 宽度占比
     */
    public static float getExpressWidthRatio(AdParams adParams, Context context, int materialType) {
        if (adParams == null || context == null) {
            return 1;
        }

        // The screen width is converted to dp so that it matches the dp sizes from
        // getSizesForType.
        int screenWidth = DensityUtils.px2dip(context, TimeUtils.getScreenWidth(context));
        // Returning early here avoids dividing by zero below.
        if (screenWidth == 0) {
            return 1;
        }
        int[] sizes = getSizesForType(materialType);
        // 360 dp is used when the params leave the width at -1.
        int adStyleWidth = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            adStyleWidth = adParams.getNativeExpressWidth();
        }
        // The screen check runs first. With a 392 dp screen and type 1 (minimum 240), a request of
        // 500 gives 392 and a ratio of 1.0, and a request of 200 gives 240 and about 0.61. With a
        // 200 dp screen, a request of 100 is raised to 240, so the ratio is 1.2.
        adStyleWidth = (adStyleWidth > screenWidth) ? screenWidth : adStyleWidth < sizes[0]
                                                                    ? sizes[0]
                                                                    : adStyleWidth;
        float ratio = (float) adStyleWidth / screenWidth;
        return ratio;
    }

}
