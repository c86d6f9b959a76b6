/*
 * Singleton client that binds to an external service and asks it for an ID on behalf of the
 * calling app, identified by package name and a hex digest of its first signing certificate.
 * getOuid is the entry point: it refuses the main thread, binds when no service is held, and
 * blocks on the shared lock until onServiceConnected notifies it or the wait times out. It then
 * calls queryOuid, which caches the package name and digest in fields and forwards them through
 * the Proxy2. hasPackage separately reports whether the service's package is installed with a
 * version code of at least 1.
 */
package com.weldenix.sdk.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OuidClient {
	public IOuidService service = null;
	public String packageName = null;
	public String signatureHash = null;
	public static class InstanceHolder {
        public static final OuidClient instance = new OuidClient();
    }
	private OuidClient() {}
/**
	* 判断对应服务端是否存在
	*/

	public boolean hasPackage(Context context) {
		try {
			// A package that isn't installed lands in the catch and yields false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecryptor.decrypt2(new byte[]{}, 234), 0);
            if (Build.VERSION.SDK_INT >= 28) {return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;}
			else {return packageInfo != null && packageInfo.versionCode >= 1;}
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		return false;
	}
	public final String queryOuid(Context context, String method) throws RemoteException {
		if (TextUtils.isEmpty(packageName)) {packageName = context.getPackageName();}
		if (TextUtils.isEmpty(signatureHash)) {//缓存机制
			String packageStr = packageName;
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageStr, PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A missing package or empty signature list leaves sign null; isEmpty treats null as
			// empty, so the next call retries the hash.
			Signature[] signatureBytes = packageInfo == null ? null : packageInfo.signatures;
			String sign = null;

			if (signatureBytes != null && signatureBytes.length > 0) {
				byte[] sig = signatureBytes[0].toByteArray();
				String algorithm = StringDecoder.decode(new byte[]{}, 247);
				try {
					MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
					if (messageDigest != null) {
						byte[] digest = messageDigest.digest(sig);
						StringBuilder sb = new StringBuilder();
						for (byte b : digest) {
							// OR-ing 0x100 forces three hex digits so the substring keeps two with
							// a leading zero: byte 0x0A gives "10a", then "0a".
							sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
						}
						sign = sb.toString();
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
			signatureHash = sign;
		}
		String pkg = packageName;
		String signhash = signatureHash;
		// Relies on service being a Proxy2, the type asInterface returns for a binder living in
		// another process.
		String ouid = ((IOuidService.Stub.Proxy2) service).getOuid(pkg, signhash, method);
		// A null or empty reply is normalised to "".
		if (TextUtils.isEmpty(ouid)) {
			return "";
		}
		return ouid;
	}
	public synchronized String getOuid(Context context, String method) {
		// Binding and waiting block the thread, so calls from the main looper are refused.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 19));
		}
		if (service == null) {
			Intent i = new Intent();
			i.setComponent(
					new ComponentName(
							StringDecoder.decode(new byte[]{}, 203),

							StringDecryptor.decrypt2(new byte[]{}, 162)
					)
			);
			i.setAction(StringDecryptor.decrypt2(new byte[]{}, 127));

			// When bindService returns false there is no wait and the method ends with "".
			boolean b = context.bindService(i, connection, Context.BIND_AUTO_CREATE);

			if (b) {
				synchronized (lock) {
					try {
						// Returns after the connection callback's notify or after 3000 ms,
						// whichever comes first; service is checked again afterwards.
						lock.wait(3_000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			if (service == null) {
				return "";
			} else {
				try {
					return queryOuid(context, method);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				return "";
			}
		}
		try {
			return queryOuid(context, method);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Shared between the wait in getOuid and the notify in onServiceConnected.
	 */
	public final Object lock = new Object();
	public ServiceConnection connection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName name, IBinder remote) {
			service = IOuidService.Stub.asInterface(remote);
			synchronized (lock) {
				lock.notify();
			}
		}
		// Clearing service makes the next getOuid bind again.
		@Override public void onServiceDisconnected(ComponentName name) {service = null;}
	};
}
