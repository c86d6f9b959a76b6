/*
 * Inspects an Android view hierarchy: whether a view and all its ancestors are visible, its alpha
 * as a percentage, a path of class names with alpha from the view up to the root, and which
 * sibling views drawn after it overlap it on screen. Every upward walk follows getParent() while
 * the parent is a ViewGroup, so it stops at the root view or at a detached view. The overlap
 * search checks each level in turn and feeds either a JSON array or a joined text summary through
 * small private formatters. canShowAd stands apart and compares an ad's count with a limit.
 */
package com.vivo.mobilead.util.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View 诊断工具类
 * <p>
 * 提供 View 层级遍历、可见性检测、遮挡分析等方法。
 */
public class ViewUtils {

    /**
     * 是否允许投放广告
     *
     * @param adData      广告数据
     * @param adClickInfo 投放信息
     * @return 是否允许
     */
    public static boolean canShowAd(AdModel adData, AdClickInfo adClickInfo) {
        // Starts permissive: a null ad, null click info, a limit of -1, or a missing or exempt
        // detail all leave the answer true.
        boolean canShowAd = true;
        if (adData != null && adClickInfo != null) {
            if (adClickInfo.limit != -1) {
                AdDetail detail = adData.getAdDetail();
                // Blocks once the count reaches the limit, e.g. limit 3 with count 3 gives false
                // while count 2 gives true.
                if (detail != null && !detail.isExempt() && detail.getCount() >= adClickInfo.limit) {
                    canShowAd = false;
                }
            }
        }
        return canShowAd;
    }

    /**
     * 遍历 View 层级树，拼接从目标 View 到根节点的路径字符串（含透明度）
     *
     * @param targetView 目标 View
     * @return 路径字符串，无效 View 返回空字符串
     */
    public static String describeViewPath(View targetView) {
        // A null target or one that is not VISIBLE yields an empty string; the ancestors'
        // visibility is not checked here.
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(describeViewAndAlpha(targetView));

            // The target is written first and each ancestor is appended after it, so the string
            // reads from the target up to the root.
            View parentView = targetView;
            // 自底向上遍历
            while (parentView.getParent() instanceof ViewGroup) {
                parentView = (ViewGroup) parentView.getParent();
                // 添加路径符号
                String separator = StringDecryptor.decrypt2(new byte[]{}, 25);
                pathBuilder.append(separator);
                // 添加当前 View 描述
                String viewDescription = parentView.getClass().getSimpleName() + StringDecoder.decode(new byte[]{-51}, 247) +
                        (int) ((parentView.getAlpha() == 0 ? 1 : parentView.getAlpha()) * 100);
                // Each ancestor entry is its simple class name, a decoded separator, then its
                // alpha as a truncated percentage with alpha 0 counted as 1, e.g. alpha 0.255
                // gives 25 and alpha 0 gives 100.
                pathBuilder.append(viewDescription);
            }
            return pathBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取目标 View 自身的透明度百分比（透明度为 0 时按 1 计算）
     *
     * @param targetView 目标 View
     * @return 透明度百分比（0-100），无效 View 返回 -1
     */
    public static int getEffectiveAlpha(View targetView) {
        // Null gives -1, as does any exception thrown while reading alpha or walking the parents.
        if (targetView == null) {
            return -1;
        }

        try {
            // An alpha of exactly 0 is reported as fully opaque, so 0 gives 100 and 0.5 gives 50.
            final float alpha = targetView.getAlpha() == 0 ? 1f : targetView.getAlpha();

            // 自底向上遍历，直到遇到透明度更低的父节点
            View parentView = targetView;
            // The walk stops at the first ancestor more transparent than the target, but either
            // way the value returned is the target's own alpha percentage.
            while (parentView.getParent() instanceof ViewGroup) {
                parentView = (ViewGroup) parentView.getParent();
                if (parentView.getAlpha() < alpha) {
                    return (int) (alpha * 100);
                }
            }
            return (int) (alpha * 100);
        } catch (Exception e) {
            // DoNothing
        }
        // Reached only when the try block throws.
        return -1;
    }

    /**
     * 获取 View 自身的透明度百分比
     *
     * @param targetView 目标 View
     * @return 透明度百分比（0-100），不可见 View 返回 -1
     */
    public static int getAlphaPercent(View targetView) {
        // Unlike getEffectiveAlpha, a view that is not VISIBLE yields -1; ancestors are not
        // consulted at all.
        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            return -1;
        }
        return (int) ((targetView.getAlpha() == 0 ? 1 : targetView.getAlpha()) * 100);
    }

    /**
     * 获取覆盖在目标 View 之上的所有兄弟 View 信息
     * <p>通过比较全局矩形判断遮挡关系，从目标 View 向上遍历直到根节点</p>
     *
     * @param targetView 目标 View
     * @return JSONArray，无遮挡返回空数组，无效 View 或上级不可见返回 null
     */
    public static JSONArray getOccludingViewsJson(View targetView) {
        // This first getGlobalVisibleRect call only tests whether any part of the target is on
        // screen; a false result, a null view or a non-VISIBLE view gives null.
        if (targetView == null || targetView.getVisibility() != View.VISIBLE || !targetView.getGlobalVisibleRect(new Rect())) {
            return null;
        }

        // 目标矩形获取
        Rect targetRect = new Rect();
        // The call is repeated to fill targetRect, which then stays fixed for every overlap test
        // at every level.
        targetView.getGlobalVisibleRect(targetRect);
        // 坐标取绝对值
        absRect(targetRect);

        // Overlapping views found at any level are added here; an empty array means nothing
        // overlaps.
        JSONArray occludingArray = new JSONArray();

        // 循环判断目标视图以上节点是否有可见性问题或遮挡
        ViewGroup parentView;
        // Each pass moves one level up, since targetView is replaced by its parent at the end, so
        // the next pass looks at the parent's later siblings.
        while (targetView.getParent() instanceof ViewGroup) {
            // An ancestor that is not VISIBLE discards everything gathered so far and the method
            // returns null.
            parentView = (ViewGroup) targetView.getParent();

            // 判断当前节点的可见性
            if (parentView.getVisibility() != View.VISIBLE) {
                // 上级节点不可见，则不需要判断
                return null;
            } else {
                // 查找遮挡 View
                int currentIndex = indexOfChild(targetView, parentView);
                // Only children after the current one in the parent's child order are checked, as
                // in default drawing order those are drawn on top of it; indexOfChild returns the
                // child count when the view is not found, so the loop then does nothing.
                for (int index = currentIndex + 1; index < parentView.getChildCount(); index++) {
                    View occludingView = parentView.getChildAt(index);

                    // 判断兄弟视图矩形跟目标矩形是否有交集
                    Rect occludingViewRect = new Rect();
                    // Both rectangles pass through absRect before Rect.intersects, so they are
                    // compared in the same mirrored form, e.g. (-10, 0, 40, 20) becomes (10, 0,
                    // 40, 20).
                    occludingView.getGlobalVisibleRect(occludingViewRect);
                    absRect(occludingViewRect);
                    if (!Rect.intersects(targetRect, occludingViewRect)) {
                        continue;
                    }

                    // 遮挡 View
                    JSONObject occludingViewJson = describeViewJson(occludingView);
                    // describeViewJson returns null for a sibling that is not VISIBLE, so such
                    // overlaps are left out of the array.
                    if (occludingViewJson != null) {
                        occludingArray.put(occludingViewJson);
                    }
                }
            }
            targetView = parentView;
        }

        return occludingArray;
    }

    /**
     * 描述单个 View 信息（JSON 格式，以类名为键、屏幕坐标范围为值）
     *
     * @param targetView    目标 View
     */
    private static JSONObject describeViewJson(View targetView) {
        // Null or non-VISIBLE views give null.
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            int[] locations = new int[2];
            // Coordinates are absolute screen positions and the end corner adds width and height,
            // e.g. location (100, 200) with size 50x30 gives 100, 200, 150, 230 in that order,
            // joined by decoded separators.
            targetView.getLocationOnScreen(locations);
            int startX = locations[0];
            int startY = locations[1];
            int endX = startX + targetView.getWidth();
            int endY = startY + targetView.getHeight();
            String data = startX + StringDecryptor.decrypt2(new byte[]{}, 173) +
                    startY + StringDecryptor.decrypt2(new byte[]{}, 71) +
                    endX + StringDecryptor.decrypt2(new byte[]{}, 21) +
                    endY;
            try {
                JSONObject viewJson = new JSONObject();
                // The object has a single key, the view's simple class name, so two overlapping
                // views of the same class still appear as separate objects in the array.
                viewJson.put(targetView.getClass().getSimpleName(), data);
                return viewJson;
            } catch (Exception e) {
                //DoNothing
            }
            // Reached only when building the JSON object throws.
            return null;
        } else {
            return null;
        }
    }

    /**
     * 获取 View 在屏幕上的绝对坐标范围字符串
     *
     * @param targetView 目标 View
     * @return 坐标范围字符串，不可见 View 返回空字符串
     */
    public static String getViewBounds(View targetView) {
        // Computes the same four screen coordinates as describeViewJson, as a plain string; null
        // or non-VISIBLE gives an empty string.
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            int[] locations = new int[2];
            targetView.getLocationOnScreen(locations);
            int startX = locations[0];
            int startY = locations[1];
            int endX = startX + targetView.getWidth();
            int endY = startY + targetView.getHeight();
            return startX + StringDecryptor.decrypt2(new byte[]{}, 93) +
                    startY + StringDecoder.decode(new byte[]{-123}, 169) +
                    endX + StringDecoder.decode(new byte[]{1}, 45) +
                    endY;
        } else {
            return "";
        }
    }

    /**
     * 获取遮挡目标 View 的 View 摘要信息
     *
     * @param targetView 目标 View
     * @return 摘要字符串，无遮挡返回空字符串
     */
    public static String getOccludingViewsSummary(View targetView) {
        // A null list, from an invalid target or a hidden ancestor, gives an empty string, the
        // same as no overlaps.
        final List<String> occludingViews = getOccludingViewDescriptions(targetView);
        if (occludingViews == null) {
            return "";
        }

        StringBuilder infoBuilder = new StringBuilder();

        int sum = 0;
        for (String data : occludingViews) {
            // Empty descriptions come from overlapping siblings that are not VISIBLE and are
            // dropped here.
            if (TextUtils.isEmpty(data)) {
                continue;
            }
            // sum counts entries already written, so the separator goes only between entries, e.g.
            // three entries give two separators and no trailing one.
            if (sum > 0) {
                infoBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 146));
            }
            infoBuilder.append(data);
            sum++;
        }
        return infoBuilder.toString();
    }

    /**
     * 描述单个 View 信息（文本格式，类名加屏幕坐标范围）
     *
     * @param targetView 目标 View
     */
    private static String describeView(View targetView) {
        // Simple class name followed by the same screen coordinates as describeViewJson; null or
        // non-VISIBLE gives an empty string, which the summary drops.
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            int[] locations = new int[2];
            targetView.getLocationOnScreen(locations);
            int startX = locations[0];
            int startY = locations[1];
            int endX = startX + targetView.getWidth();
            int endY = startY + targetView.getHeight();
            return targetView.getClass().getSimpleName() + StringDecryptor.decrypt2(new byte[]{}, 29) +
                    startX + StringDecryptor.decrypt2(new byte[]{}, 136) +
                    startY + StringDecoder.decode(new byte[]{-40}, 244) +
                    endX + StringDecoder.decode(new byte[]{30}, 50) +
                    endY;
        } else {
            return "";
        }
    }

    /**
     * 获取覆盖在目标 View 之上的所有兄弟 View 描述列表
     *
     * @param targetView 目标 View
     * @return 遮挡描述列表，无遮挡返回空列表，无效 View 或上级不可见返回 null
     */
    private static List<String> getOccludingViewDescriptions(View targetView) {
        // Follows getOccludingViewsJson step for step but collects text descriptions, with the
        // same null cases.
        if (targetView == null || targetView.getVisibility() != View.VISIBLE || !targetView.getGlobalVisibleRect(new Rect())) {
            return null;
        }

        Rect targetRect = new Rect();
        targetView.getGlobalVisibleRect(targetRect);
        // 坐标取绝对值
        absRect(targetRect);

        List<String> occludingList = new ArrayList<>();
        // 循环判断目标视图以上节点是否有可见性问题或遮挡
        ViewGroup parentView;
        while (targetView.getParent() instanceof ViewGroup) {
            parentView = (ViewGroup) targetView.getParent();

            // 判断当前节点的可见性
            if (parentView.getVisibility() != View.VISIBLE) {
                // 上级节点不可见，则不需要判断
                return null;
            } else {
                // 查找遮挡 View
                int currentIndex = indexOfChild(targetView, parentView);
                // Siblings after the current one in child order, each tested for overlap with the
                // target's mirrored rectangle.
                for (int index = currentIndex + 1; index < parentView.getChildCount(); index++) {
                    View occludingView = parentView.getChildAt(index);

                    // 判断兄弟视图矩形跟目标矩形是否有交集
                    Rect occludingViewRect = new Rect();
                    occludingView.getGlobalVisibleRect(occludingViewRect);
                    absRect(occludingViewRect);
                    if (!Rect.intersects(targetRect, occludingViewRect)) {
                        continue;
                    }

                    // 遮挡 View
                    String occlusion = describeView(occludingView);
                    // Empty strings for non-VISIBLE siblings are added here too and filtered out
                    // later by getOccludingViewsSummary.
                    occludingList.add(occlusion);
                }
            }
            // Climb one level so the next pass examines the parent's later siblings.
            targetView = parentView;
        }
        return occludingList;
    }

    /**
     * 获取有效可见性（沿层级树向上检查，任一节点 GONE/INVISIBLE 则返回该状态）
     *
     * @param targetView 目标 View
     * @return View 可见性常量（View.VISIBLE / View.GONE / View.INVISIBLE）
     */
    public static int getEffectiveVisibility(View targetView) {
        // A null view counts as GONE.
        if (targetView == null) {
            return View.GONE;
        }
        final int visibility = targetView.getVisibility();
        // 向上遍历判断
        View parentView = targetView;
        // 自身不可见，则直接返回自身可见性
        if (visibility == View.VISIBLE) {
            // Returns the visibility of the nearest ancestor that is not VISIBLE, e.g. a VISIBLE
            // view inside an INVISIBLE layout gives INVISIBLE; reaching the root gives VISIBLE.
            while (parentView.getParent() instanceof ViewGroup) {
                parentView = (ViewGroup) parentView.getParent();
                if (parentView.getVisibility() != View.VISIBLE) {
                    return parentView.getVisibility();
                }
            }
            return View.VISIBLE;
        } else {
            // The view's own GONE or INVISIBLE wins without looking at ancestors.
            return targetView.getVisibility();
        }
    }

    /**
     * 沿层级树向上检查 View 是否可见，任一节点不可见则返回 false
     *
     * @param targetView 目标 View
     * @return View 是否可见
     */
    public static boolean isVisibleInHierarchy(View targetView) {
        // 判断当前节点的可见性
        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            // Null or a view that is not VISIBLE itself fails at once.
            return false;
        }
        View parentView = targetView;
        // 向上遍历判断，上级不可见则不需要判断
        while (parentView.getParent() instanceof ViewGroup) {
            parentView = (ViewGroup) parentView.getParent();
            // Any ancestor that is not VISIBLE makes the whole view count as hidden; reaching the
            // root means every level was VISIBLE.
            if (parentView.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 描述单个 View 信息（类名加透明度百分比）
     *
     * @param targetView 目标 View
     * @return 描述字符串
     */
    private static String describeViewAndAlpha(View targetView) {
        if (targetView == null) {
            return "";
        }
        // Same alpha-to-percent rule as describeViewPath: alpha 0 reads as 100, otherwise alpha
        // times 100 truncated; visibility is not checked here.
        return targetView.getClass().getSimpleName() +
                StringDecoder.decode(new byte[]{-9}, 205) +
                (int) ((targetView.getAlpha() == 0 ? 1 : targetView.getAlpha()) * 100);
    }

    /**
     * 将矩形四边坐标取绝对值
     *
     * @param target 待取绝对值矩形
     */
    private static void absRect(Rect target) {
        // Negative edges are mirrored to positive values, e.g. (-10, -5, 30, 20) becomes (10, 5,
        // 30, 20); a null rectangle is ignored.
        if (target != null) {
            target.set(Math.abs(target.left), Math.abs(target.top), Math.abs(target.right), Math.abs(target.bottom));
        }
    }

    /**
     * 获取<code>View</code>在指定<code>parentView</code>中的索引位置
     *
     * @param target     待查找的<code>View</code>
     * @param parentView 指定<code>View</code>所在父视图
     * @return 查找的<code>View</code>在指定<code>parentView</code>中的索引位置，未找到返回子 View 数量
     */
    private static int indexOfChild(View target, ViewGroup parentView) {
        // Compares by identity; if the view is not a child, the loop runs out and the child count
        // is returned, which makes the caller's sibling loop start past the end.
        int index = 0;
        while (index < parentView.getChildCount()) {
            if (parentView.getChildAt(index) == target) {
                return index;
            }
            index++;
        }
        return index;
    }
}
