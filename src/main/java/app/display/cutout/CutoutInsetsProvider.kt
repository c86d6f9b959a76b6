/*
 * Reads a cutout inset by reflection on a class loaded by name and hands it to the inherited
 * getRotationInsets, which builds a Rect for the current rotation; support is checked the same
 * way.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import app.strings.StringDecryptor

class CutoutInsetsProvider : InsetsProvider() {
    override fun getResourceInsets(context: Context): Rect {
        // Inset is read by reflection from a class on the device; element 1 of the returned array is used
        return try {
            // Any Exception here, such as a missing class, a null result, a failed cast or an
            // array shorter than two, gives an inset of 0; getRotationInsets runs after the try,
            // so its failures still propagate.
            val clazz = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 30))
            val booleanValue = (clazz.getMethod(StringDecoder.decode(byteArrayOf(), 101)).invoke(clazz)
                ?: throw NullPointerException(StringDecryptor.decrypt2(byteArrayOf(), 198))) as Boolean
            val intArray = (clazz.getMethod(StringDecryptor.decrypt2(byteArrayOf(), 12)).invoke(clazz)
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 173))) as IntArray
            // With the flag true and an array of [0, 80], the inset is 80; when the flag is false
            // the array is ignored.
            if (booleanValue) {
                intArray[1].toString().toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }.let { getRotationInsets(context, it) }
    }

    fun queryCutoutSupport(context: Context): Boolean {
        var supported = false
        try {
            // Support flag comes from a static method of a class looked up by reflection
            val clazz = context.classLoader.loadClass(StringDecryptor.decrypt2(byteArrayOf(), 159))
            // Only the two caught exceptions leave the result false; a null return, a failed cast
            // or an error from the invoked method reaches the caller.
            supported = (clazz.getMethod(StringDecoder.decode(byteArrayOf(), 177)).invoke(clazz)
                ?: throw NullPointerException(StringDecryptor.decrypt2(byteArrayOf(), 84))) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return supported
    }

    override fun isCutoutSupported(context: Context): Boolean {
        return queryCutoutSupport(context)
    }
}
