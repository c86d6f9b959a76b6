/*
 * Base64-decodes a byte array, then passes the result and the offset to StringDecoder. The object
 * offers the same function under three names to static callers.
 */
package app.strings

import app.strings.base64.Base64Decoder

fun decrypt2(src: ByteArray, offset: Int): String {
	val decoded = Base64Decoder.decode(src, 0)
	return StringDecoder.decode(decoded, offset)
}

object StringDecryptor {
	@JvmStatic
	fun decrypt2(src: ByteArray, offset: Int): String = app.strings.decrypt2(src, offset)

	@JvmStatic
	fun decrypt(src: ByteArray, offset: Int): String = app.strings.decrypt2(src, offset)

	@JvmStatic
	fun decode(src: ByteArray, offset: Int): String = app.strings.decrypt2(src, offset)
}
