/*
 * Tells remote URLs from local paths by their scheme and checks a URL's host against an allowlist.
 */
package app.image.decode;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import app.strings.StringDecryptor;

public class UrlUtils {
	/**
	 * The scheme is compared case-insensitively against two decoded names; a null uri or a missing
	 * scheme gives false.
	 */
	public static boolean isHttpUri(Uri uri) {
		return uri != null
				&& uri.getScheme() != null
				&& (uri.getScheme().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 246))
						|| uri.getScheme().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 125)));
	}

	/**
	 * Any non-empty string without one of those schemes counts as local, including strings with no
	 * scheme at all.
	 */
	public static boolean isLocalPath(String url) {
		return !TextUtils.isEmpty(url) && !isHttpUrl(url);
	}

	public static boolean isHttpUrl(String url) {
		return isHttpUri(Uri.parse(url));
	}
	
	/**
	 * Needs an exact host match in the collection. An empty url or a null or empty collection
	 * gives false, and any Throwable is logged and gives false.
	 */
	public static boolean isHostAllowed(String url, Collection<String> allowedHost) {
		try {
			boolean result = false;
			if(!TextUtils.isEmpty(url) && allowedHost != null && allowedHost.size() > 0) {
				Uri uri = Uri.parse(url);
				if(allowedHost.contains(uri.getHost())) {
					result = true;
				}
			}
			return result;
				
		} catch (Throwable e) {
			Logger.logThrowable(e.getMessage(), e);
			return false;
		}
	}
}
