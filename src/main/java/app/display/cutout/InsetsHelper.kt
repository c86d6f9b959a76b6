/*
 * Works out the part of an activity's window that content can use without overlapping a display
 * cutout. It starts from the visible display frame and shrinks it by the cutout insets. On API 28
 * and above the insets come from the decor view's root WindowInsets. On API 26–27 they come from
 * an InsetsProvider chosen by device brand, and below that no insets are applied. hasDisplayCutout
 * follows the same version split.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.strings.StringDecoder
import app.strings.decrypt2
import java.util.Locale

object InsetsHelper {

    /**
     * 获取安全区域
     */
    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        // The starting rectangle, in window coordinates, that the cutout insets are then cut from.
        val safeInset = getVisibleFrame(activity)

        val windowInsets: Rect

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            windowInsets = getCutoutInsets(activity)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            windowInsets = getInsetsApi26(activity)

        } else {
            // ignore this insets
            windowInsets = Rect(0, 0, 0, 0)
        }

        // Left and top move inward by adding and right and bottom by subtracting, e.g. frame
        // (0,0,1080,2280) with a top inset of 80 becomes (0,80,1080,2280).
        safeInset.left += windowInsets.left
        safeInset.top += windowInsets.top
        safeInset.right -= windowInsets.right
        safeInset.bottom -= windowInsets.bottom

        return safeInset
    }

    @JvmStatic
    fun hasDisplayCutout(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            return getDisplayCutout(activity) != null

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26–27 the answer depends only on the brand strategy, with a new strategy
            // built for each call.
            return InsetsHelper.createStrategy().isCutoutSupported(activity)
        }
        return false
    }

    /**
     * android 9.0以上才有
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // If the decor view has no root insets yet, this throws rather than returning null, so it
        // only works once the view is attached.
        val rootWindowInsets: WindowInsets = activity.window.decorView
            .rootWindowInsets ?: throw NullPointerException(decrypt2(byteArrayOf(), 7))
        return rootWindowInsets.displayCutout
    }

    /**
     * android 9.0以上才有
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        // With no cutout the result is an all-zero Rect, so getSafeInsets leaves the visible frame
        // unchanged.
        val cutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val safeInset = Rect()
        // Fills the given Rect in place with the window's visible area.
        activity.window.decorView.getWindowVisibleDisplayFrame(safeInset)
        return safeInset
    }

    /**
     * android 8 的刘海屏处理
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun getInsetsApi26(activity: Activity): Rect {
        val strategy = InsetsHelper.createStrategy()
        // If the brand strategy reports no support, the result is zero insets, whatever its
        // resource values say.
        if (strategy.isCutoutSupported(activity)) {
            return strategy.getResourceInsets(activity)
        }
        return Rect()
    }

    /**
     * android 8 以上系统的刘海
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createStrategy(): InsetsProvider {
        // Upper-casing with Locale.ROOT keeps brand matching independent of the device language;
        // each branch compares against a decoded constant, and any unmatched brand gets the base
        // InsetsProvider.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 232) -> {
                ResourceCutoutStrategy()
            }
            decrypt2(byteArrayOf(), 0) -> {
                SystemFeatureStrategy()
            }
            StringDecoder.decode(byteArrayOf(), 224) -> {
                ReflectiveCutoutStrategy()
            }
            decrypt2(byteArrayOf(), 181) -> {
                CutoutInsetsProvider()
            }
            else -> {
                InsetsProvider()
            }
        }
    }

    fun getBrand(): String {
        return Build.BRAND
    }
}
