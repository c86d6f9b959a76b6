/*
 * Collects advertising identifiers (oaid, vaid) through one shared instance and caches them in
 * fields. getOaid and getVaid return a cached value first. When that value is empty, they either
 * ask DeviceInfo directly, if isKnownManufacturer matches, or run init once. init tries
 * VivoOaidHelper, then an MdidSdkHelper listener, then VivoIdReader, and each of these may fill
 * the fields later. setContext should come before the getters, since they pass the stored context
 * on.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.devicecheck.IdCallback;
import com.vivo.mobilead.devicecheck.VivoIdReader;
import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.identifier.vivo.VivoOaidHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.logging.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceIdManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DeviceIdManager instance;
    private String oaid;
    private String vaid;
    /**
     * Set by the VivoIdReader callback: true after onSuccess, false after onFailure.
     */
    private boolean identifierReady;
    private Context context;
    /**
     * -1 means not yet computed; it stays -1 while isKnownManufacturer is false, because
     * getSourceType computes it only on that path.
     */
    private int sourceType = -1;
    /**
     * Set before any other work in init, so every later init call returns at once, even after an
     * early return or a caught failure.
     */
    private volatile boolean initStarted = false;
    /**
     * Receives the VivoIdReader.readId result; onFailure clears only the ready flag and leaves any
     * oaid already found in place.
     */
    private IdCallback callback = new IdCallback() {
        @Override
        public void onSuccess(String oaid) {
            setIdentifierReady(DeviceIdManager.this, true);
            setOaid(DeviceIdManager.this, oaid);
        }

        @Override
        public void onFailure(Exception e) {
            setIdentifierReady(DeviceIdManager.this, false);
        }
    };

    private DeviceIdManager() {
    }

    /**
     * Static setters that return what they store let the anonymous callback and proxy handler
     * write fields through DeviceIdManager.this.
     */
    public static String setOaid(DeviceIdManager manager, String value) {
        manager.oaid = value;
        return value;
    }

    public static String setVaid(DeviceIdManager manager, String value) {
        manager.vaid = value;
        return value;
    }

    /**
     * Compares Build.BRAND to a fixed name ignoring case; a null brand counts as no match.
     */
    private static boolean isVivoBrand() {
        String brand = Build.BRAND;
        return StringDecoder.decode(new byte[]{}, 114).equalsIgnoreCase(brand);
    }

    /**
     * Lower-cases the manufacturer and looks for one fixed name anywhere in it or another at its
     * start; a null or empty manufacturer counts as no match.
     */
    private static boolean isKnownManufacturer() {
        String mf = Build.MANUFACTURER;
        if (TextUtils.isEmpty(mf)) {
            return false;
        }
        return mf.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 21)) || mf.toLowerCase().startsWith(StringDecryptor.decrypt2(new byte[]{}, 61));
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 1 or 0 when the app id equals one of two fixed values, and 2 for any other id or
     * when reading it throws.
     */
    private int querySourceType(Context context) {
        try {
            String appId = DeviceInfo.getAppId(context);
            if (StringDecoder.decode(new byte[]{}, 194).equals(appId)) {
                return 1;
            }
            if (StringDecryptor.decrypt2(new byte[]{}, 45).equals(appId)) {
                return 0;
            }
        } catch (Exception e) {

        }
        return 2;
    }

    public int getSourceType() {
        if (this.sourceType == -1 && isKnownManufacturer()) {
            this.sourceType = this.querySourceType(context);
        }
        return this.sourceType;
    }

    /**
     * Keeps the previous context when given null or one without an application context; it stores
     * the given context itself, not its application context.
     */
    public void setContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            // For a matching manufacturer the value is read from DeviceInfo again on each call
            // until it comes back non-empty.
            if (isKnownManufacturer()) {
                oaid = DeviceInfo.getOaid(context);
            } else {
                // init may fill oaid only later through listeners, so this call can still return
                // null or empty, and after its first run init does nothing.
                init(context);
            }
        }
        return this.oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(this.vaid)) {
            if (isKnownManufacturer()) {
                vaid = DeviceInfo.getVaid(context);
            } else {
                init(context);
            }
        }
        return this.vaid;
    }

    public static boolean setIdentifierReady(DeviceIdManager manager, boolean ready) {
        manager.identifierReady = ready;
        return ready;
    }

    public void init(Context context) {
        if (initStarted) {
            return;
        }

        try {
            initStarted = true;
            int sdkInt = Build.VERSION.SDK_INT;
            // On API level 23 no source is tried, and because initStarted is already true, the
            // identifiers stay unset for the life of the instance.
            if (sdkInt == 23) {
                return;
            }

            if (isVivoBrand()) {
                try {
                    // fails when the helper class is not present
                    Class.forName(StringDecryptor.decrypt2(new byte[]{}, 210));
                    oaid = VivoOaidHelper.getOaid(context);
                } catch (Throwable t) {
                }

                // A non-empty oaid from VivoOaidHelper ends init here, so neither MdidSdkHelper
                // nor VivoIdReader runs and vaid stays unset.
                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }

            try {
                // fails when the identifier SDK classes are not present
                Class.forName(StringDecoder.decode(new byte[]{}, 0));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 141));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 41));

                // The listener is a dynamic proxy, so every IIdentifierListener method lands in
                // invoke, which pulls ids from whichever argument holds them; InitSdk's return
                // value is ignored.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    // Arguments that are not an IdSupplier are skipped; if getVAID throws after
                    // getOAID, the new oaid is kept and vaid is left as it was.
                    private void extractIds(Object obj) {
                        if (obj instanceof IdSupplier) {
                            IdSupplier sup = (IdSupplier) obj;
                            try {
                                setOaid(DeviceIdManager.this, sup.getOAID());
                                setVaid(DeviceIdManager.this, sup.getVAID());
                            } catch (Throwable e) {

                            }
                        }
                    }

                    @Override
                    public Object invoke(Object object, Method method, Object[] args) throws Throwable {
                        // the supplier is either the only or the second argument
                        if (args != null) {
                            if (args.length == 1) {
                                extractIds(args[0]);
                            } else if (args.length == 2) {
                                extractIds(args[1]);
                            }
                        }

                        return null;
                    }
                }));
            } catch (Throwable e) {
                // A missing SDK class or a throwing InitSdk is only logged, and control falls
                // through to VivoIdReader.
                Logger.log(StringDecryptor.decrypt2(new byte[]{}, 15), StringDecryptor.decrypt2(new byte[]{}, 64));
            }

            // Runs even after the MdidSdkHelper path, so if both report, the later result sets
            // oaid.
            VivoIdReader.readId(context, callback);
        } catch (Exception e) {

        }
    }
}
