/*
 * Reports cutout support by asking the package manager whether the device declares a system
 * feature whose name is decoded from bytes.
 */
package app.display.cutout

import android.content.Context
import app.strings.StringDecoder

class SystemFeatureStrategy : InsetsProvider() {
    override fun isCutoutSupported(context: Context): Boolean {
        return context.packageManager
            .hasSystemFeature(StringDecoder.decode(byteArrayOf(), 130))
    }
}
