/*
 * Looks up an inset dimension resource by name and places it on the screen edge that matches the
 * display rotation; CutoutInsetsProvider overrides both open methods.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import app.strings.StringDecoder
import app.strings.StringDecryptor

open class InsetsProvider {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getResourceInsets(context: Context): Rect {
        val identifier = context.resources.getIdentifier(
            StringDecryptor.decrypt2(byteArrayOf(), 209),
            StringDecryptor.decrypt2(byteArrayOf(), 223),
            StringDecoder.decode(byteArrayOf(), 235)
        )
        // getIdentifier returns 0 when no resource matches, so a missing resource gives an inset
        // of 0.
        return getRotationInsets(
            context,
            if (identifier > 0) context.resources.getDimensionPixelOffset(identifier) else 0
        )
    }

    // Places the inset on the edge that matches the current display rotation
    fun getRotationInsets(context: Context, inset: Int): Rect {
        val systemService = context.getSystemService(StringDecoder.decode(byteArrayOf(), 28))
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 197))
        val defaultDisplay = (systemService as WindowManager).defaultDisplay
        // Rotation 0 puts the inset on top, 1 on the left and 3 on the right; 2 or any other value
        // gives an empty Rect, so inset 80 at rotation 1 becomes Rect(80, 0, 0, 0).
        return when (defaultDisplay.rotation) {
            0 -> Rect(0, inset, 0, 0)
            1 -> Rect(inset, 0, 0, 0)
            3 -> Rect(0, 0, inset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    open fun isCutoutSupported(context: Context): Boolean {
        return false
    }
}
