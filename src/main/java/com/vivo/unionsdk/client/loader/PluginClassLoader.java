/*
 * A DexClassLoader with an optional fallback loader. Class names that start with one configured
 * prefix go straight to the fallback. Any other name is first looked up through the normal dex and
 * parent chain, and goes to the fallback only when that lookup throws. With no fallback set, it
 * acts as a plain DexClassLoader whose failures come out as ClassNotFoundException.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PluginClassLoader extends DexClassLoader {
	private ClassLoader fallbackLoader;

	public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

	public void setFallbackLoader(ClassLoader fallbackLoader) {
		this.fallbackLoader = fallbackLoader;
	}

	@Override
	public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Classes with the delegated prefix always come from the fallback loader
		if (fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecryptor.decrypt2(new byte[]{}, 112))) {
			// The resolve flag is not passed on; the fallback's one-argument loadClass is used.
			return fallbackLoader.loadClass(name);
		}

		try {
			return super.loadClass(name, resolve);
		} catch (Throwable e) {
			String format = StringDecoder.decode(new byte[]{}, 50) + name;
			LOG.d(StringDecryptor.decrypt2(new byte[]{}, 90), format);

			// The original throwable becomes the cause, so the first lookup failure stays visible
			// in the trace.
			if (fallbackLoader == null) {
				throw new ClassNotFoundException(name, e);
			}
			return fallbackLoader.loadClass(name);
		}
	}
}
