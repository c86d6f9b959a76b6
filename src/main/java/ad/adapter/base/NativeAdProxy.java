/*
 * Forwards native-ad calls to one NativeAdManager held by a lazily created shared instance. Each
 * forwarding method first checks that the manager exists and catches any Throwable, so failures
 * never reach the caller. If the manager cannot be built, those methods do nothing and return
 * false or null. Ad data is stored, looked up, closed and reported by integer keys such as hash
 * codes.
 */
package ad.adapter.base;

import ads.nativead.embedded.NativeAdManager;
import app.ad.view.AdAction;
import app.asset.crypto.AppLogger;
import app.strings.StringDecryptor;

public class NativeAdProxy {

    public static String TAG = "NativeDispachProxy";

    public NativeAdManager nativeProxy = null;
    public static NativeAdProxy instance;

    public NativeAdProxy() {
        try {
            // A failure here leaves nativeProxy null, which turns every forwarding method into a
            // no-op.
            nativeProxy = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Because
     * instance is public, assigning it directly changes what later calls receive.
     */
    public static NativeAdProxy getInstance() {
        if (null == instance) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * 关闭指定广告位的原生广告
     */
    public void closeNativeAd(String adpos) {
        try {
            if (null != nativeProxy) {
                nativeProxy.closeNativeAD(adpos);
            }
        } catch (Throwable e) {
        }
    }

    public boolean openEmbeddedAd(AdAction adContainer, AdContainer container) {
        try {
            if (null != nativeProxy) {
                return nativeProxy.openEmbeddedAd(adContainer, container);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public void removeNativeData(int hashCode) {
        // Logs a decoded message under TAG before the removal is attempted.
        AppLogger.debugTrace(TAG, StringDecryptor.decrypt2(new byte[]{}, 163));
        try {
            if (null != nativeProxy) {
                nativeProxy.removeNativeData(hashCode);
            }
        } catch (Throwable e) {
        }
    }

    public void putNativeData(int hashCode, Object obj) {
        try {
            if (null != nativeProxy) {
                nativeProxy.putNativeData(hashCode, obj);
            }
        } catch (Throwable e) {
        }
    }

    public Object getNativeDataById(int key) {
        try {
            if (null != nativeProxy) {
                // Null is returned when no manager exists, when the lookup throws, or when the
                // manager itself returns null, so a caller cannot tell these cases apart.
                return nativeProxy.getNativeDataById(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void sendEvent(int key) {
        try {
            if (null != nativeProxy) {
                // Passes the key to the manager's event callback with a fixed 1 as the second
                // argument and null as the third.
                nativeProxy.eventCallBack(key, 1, null);
            }
        } catch (Throwable e) {
        }
    }

    public void closeNativeAdById(int hashCode) {
        try {
            if (null != nativeProxy) {
                nativeProxy.closeNativeAdById(hashCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public boolean dispatchNativeAd(AdParam adSlot, AdContainer adContainer) {
        try {
            if (null != nativeProxy) {
                nativeProxy.dispatchNativeAd(adSlot, adContainer);
            }
        } catch (Throwable e) {
            // On failure, a decoded prefix plus the exception message is logged under TAG.
            String msg = StringDecryptor.decrypt2(new byte[]{}, 165);
            AppLogger.debugTrace(TAG, msg + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdParam adSlot) {
        try {
            if (null != nativeProxy) {
                return nativeProxy.closeEmbeddedAd(adSlot);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
