/*
 * Decompresses a gzip byte array in memory.
 */
package app.image.decode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

	/**
	 * Null or empty input comes back unchanged. The stream is read in 1 KB chunks until it ends.
	 * Malformed data prints a stack trace and gives null.
	 */
	public static byte[] gunzip(byte[] data) {
		if (data == null || data.length == 0) {
			return data;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPInputStream gs = null;
		try {
			gs = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int num = -1;
			while ((num = gs.read(buf)) != -1) {
				bos.write(buf, 0, num);
			}
			bos.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (gs != null) {
					gs.close();
				}
				bis.close();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
