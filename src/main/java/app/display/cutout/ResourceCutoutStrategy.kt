/*
 * Supplies cutout insets from a dimension resource and cutout support from a reflective static
 * String call. When the resource is absent or zero it falls back to the base InsetsProvider.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import app.strings.decrypt2

/**
 * Reads the cutout insets from a dimension resource and the cutout state
 * from a static String method called via reflection.
 */
class ResourceCutoutStrategy : InsetsProvider() {
    /**
     * Name of the class that invokeStringMethod loads; it is decoded once per instance.
     */
    @JvmField
    val className: String = decrypt2(byteArrayOf(), 3)
    override fun getResourceInsets(context: Context): Rect {
        val res = context.resources
        // getIdentifier returns 0 when no such resource exists, which leads to the fallback below.
        val resourceId = res.getIdentifier(StringDecoder.decode(byteArrayOf(), 26),
            StringDecoder.decode(byteArrayOf(), 11), StringDecoder.decode(byteArrayOf(), 218))
        // A missing resource and a zero-size dimension both give 0 here.
        val resRotateID = if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
        if (resRotateID == 0) {
            return super.getResourceInsets(context)
        }
        // Hands the pixel size to the inherited getRotationInsets.
        return getRotationInsets(context, resRotateID)
    }

    @SuppressLint("PrivateApi")
    fun invokeStringMethod(defaultValue: String, str: String): String {
        try {
            val c = Class.forName(className)
            val methodName = decrypt2(byteArrayOf(), 132)
            try {
                val method = c.getMethod(methodName, String::class.java, String::class.java)
                return method.invoke(c, defaultValue, str) as String
            } catch (e: Exception) {
                e.printStackTrace()
                // Every failure returns str, the second argument, not defaultValue.
                return str
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return str
        } catch (ignored: Throwable) {
            return str
        }
    }

    override fun isCutoutSupported(context: Context): Boolean {
        // Support holds only when the returned string equals a decoded constant; since failures
        // return the second argument, a failed call reports support only if that argument equals
        // the constant.
        return invokeStringMethod(decrypt2(byteArrayOf(), 150), StringDecoder.decode(byteArrayOf(), 164)) == decrypt2(byteArrayOf(), 149)
    }

}
