/*
 * Decides cutout support by loading a class named by a decoded string and calling one of its
 * static methods, which takes an int and returns a boolean. isCutoutSupported asks about two flags
 * and reports support if either one is true.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.strings.StringDecoder
import app.strings.decrypt2

class ReflectiveCutoutStrategy : InsetsProvider() {
    // Calls a static boolean method with the given flag via reflection
    @SuppressLint("PrivateApi")
    fun checkFlag(flag: Int): Boolean {
        val c = try {
            // A missing class makes checkFlag return false instead of throwing.
            Class.forName(decrypt2(byteArrayOf(), 39))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        val methodName = StringDecoder.decode(byteArrayOf(), 86)
        try {
            val method = c.getMethod(methodName, Int::class.javaPrimitiveType)
            // The class object is passed as receiver, which reflection ignores for a static
            // method.
            return method.invoke(c, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
    }

    override fun isCutoutSupported(context: Context): Boolean {
        // The non-short-circuit `or` evaluates both flags on every call.
        return checkFlag(0x00000020) or checkFlag(0x00000008)
    }

}
