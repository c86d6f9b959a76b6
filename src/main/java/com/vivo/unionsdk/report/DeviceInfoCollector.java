/*
 * Gathers device, app and plugin details into a string map and hands it to DataLoader under one of
 * two targets. collectAndReport runs fillParams, which resolves plugin identifiers, adds fixed
 * fields and then calls addDeviceIds to append device identifiers unless the map's own values rule
 * them out. A lazily created singleton holds the application context, a cached UUID kept in
 * UnionSettings, and a Handler on its own background thread.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.UnionSettings;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.VaidInfo;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceInfoCollector {
    private static DeviceInfoCollector sInstance;
    private Context mContext;
    private Handler mHandler;
    private String mUuid;
    /**
     * Entries are compared with List.contains, so addDeviceIds skips identifiers only on an exact,
     * case-sensitive match with the map value it reads.
     */
    private static final List<String> IGNORE_IDS = new ArrayList<String>() {
        {
            add(StringDecoder.decode(new byte[0], 252));
            add(StringDecryptor.decrypt2(new byte[0], 46));
            add(StringDecryptor.decrypt2(new byte[0], 180));
            add(StringDecoder.decode(new byte[0], 11));
            add(StringDecryptor.decrypt2(new byte[0], 23));
            add(StringDecryptor.decrypt2(new byte[0], 103));
            add(StringDecoder.decode(new byte[0], 113));
            add(StringDecryptor.decrypt2(new byte[0], 139));
            add(StringDecoder.decode(new byte[0], 228));
            add(StringDecoder.decode(new byte[0], 161));
            add(StringDecoder.decode(new byte[0], 96));
            add(StringDecryptor.decrypt2(new byte[0], 115));
        }
    };

    /**
     * The HandlerThread is started before its looper is read, so the Handler is bound to that
     * thread and work posted through getHandler runs off the caller's thread.
     */
    private DeviceInfoCollector(Context context) {
        this.mContext = context;
        HandlerThread handlerThread =
                new HandlerThread(StringDecoder.decode(new byte[0], 4));
        handlerThread.start();
        this.mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Only the first call's
     * context is used; later arguments are ignored.
     */
    public static synchronized DeviceInfoCollector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfoCollector(context.getApplicationContext());
        }
        return sInstance;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * hashMap may be null, since fillParams creates a map in that case. The value of i picks the
     * load target (0 takes the first, any other value the second) and is also written into the
     * map.
     */
    public static void collectAndReport(HashMap<String, String> hashMap, Context context, int i, String str, String str2, String str3, boolean z) {
        hashMap = fillParams(hashMap, context, i, str, str2, str3, z);
        DataLoader.load(i == 0 ? StringDecoder.decode(new byte[0], 19) : StringDecryptor.decrypt2(new byte[0], 146), hashMap, null, null);
    }

    /**
     * The value comes from memory first, then from UnionSettings, and only if both are empty is a
     * random UUID generated and saved, so it stays the same across restarts once stored.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.mUuid)) {
            String storedUuid = UnionSettings.getInstance(this.mContext).getUuid();
            this.mUuid = storedUuid;
            if (TextUtils.isEmpty(storedUuid)) {
                String uuid = UUID.randomUUID().toString();
                this.mUuid = uuid;
                UnionSettings.getInstance(this.mContext).saveUuid(uuid);
            }
        }
        return this.mUuid;
    }

    /**
     * Plugin lookup runs only when str2 is empty: a known plugin for package str supplies both
     * identifier and version, otherwise the current package becomes str2 and str3 stays as given.
     */
    private static HashMap<String, String> fillParams(HashMap<String, String> hashMap, Context context, int i, String str, String str2, String str3, boolean z) {
        PluginInfo pluginByPackage;
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(str2)) {
            if ((pluginByPackage = PluginManager.getInstance().getPluginByPackage(str)) != null) {
                str2 = pluginByPackage.getIdentifier();
                str3 = pluginByPackage.getVersion();
            } else {
                str2 = PluginManager.getInstance().getCurrentPackage();
            }
        }
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 195), Device.getProductName());
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 244), getInstance(context).getUuid());
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 128), String.valueOf(System.currentTimeMillis()));
        String dateKey = StringDecoder.decode(new byte[0], 80);
        // A failure while formatting the date is only logged, so the remaining fields are still
        // filled.
        try {
            hashMap.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(StringDecryptor.decrypt2(new byte[0], 109), th.toString());
        }
        hashMap.put(StringDecoder.decode(new byte[0], 65), Helpers.formatPackageVersion(context));
        hashMap.put(StringDecoder.decode(new byte[0], 86), String.valueOf(i));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 28), str);
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 55), StringDecoder.decode(new byte[0], 216));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 113), str2);
        hashMap.put(StringDecoder.decode(new byte[0], 18), str3);
        // The app version code is added only while SdkSetup reports enabled.
        if (SdkSetup.getInstance().isEnabled()) {
            hashMap.put(StringDecoder.decode(new byte[0], 34), "" + Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[0], 160)));
        }
        hashMap.put(StringDecoder.decode(new byte[0], 0), String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put(StringDecryptor.decrypt2(new byte[0], 238), StringDecoder.decode(new byte[0], 236) + DynamicClientRegistry.getInstance().getVersion());
        // Channel parameters are included only when z is true.
        if (z) {
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 232), ChannelInfoManager.getInstance().getChannelParams());
        }
        // Runs last so it sees every entry already in the map, both caller-supplied and added
        // above, because its early exits depend on map values.
        addDeviceIds(hashMap, context);
        return hashMap;
    }

    /**
     * Returns early without adding identifiers when the value it reads is in IGNORE_IDS, or when
     * it equals either of two set values while the second key is empty.
     */
    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        String str = hashMap.get(StringDecryptor.decrypt2(new byte[0], 209));
        // Listed values get no device identifiers
        if (!TextUtils.isEmpty(str) && IGNORE_IDS.contains(str)) {
            LOG.i(StringDecoder.decode(new byte[0], 249), StringDecryptor.decrypt2(new byte[0], 95));
            return;
        }
        String str2 = hashMap.get(StringDecryptor.decrypt2(new byte[0], 211));
        if ((TextUtils.equals(str, StringDecoder.decode(new byte[0], 106)) || TextUtils.equals(str, StringDecoder.decode(new byte[0], 193))) && TextUtils.isEmpty(str2)) {
            LOG.i(StringDecryptor.decrypt2(new byte[0], 170), StringDecoder.decode(new byte[0], 179));
            return;
        }
        // On API 28 and above, identifiers come from Device.getDeviceAvalidIds; when that returns
        // null, two entries are set to empty strings instead.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                hashMap.put(StringDecoder.decode(new byte[0], 69), vaid);
                // The extra id comes from VaidInfo when available, else from ConfigStore,
                // defaulting to an empty string.
                String extraId = deviceAvalidIds instanceof VaidInfo ? ((VaidInfo) deviceAvalidIds).getExtraId() : "";
                if (TextUtils.isEmpty(extraId)) {
                    extraId = new ConfigStore(context).getValue(StringDecoder.decode(new byte[0], 78), "");
                }
                hashMap.put(StringDecryptor.decrypt2(new byte[0], 192), extraId);
            } else {
                hashMap.put(StringDecoder.decode(new byte[0], 223), "");
                hashMap.put(StringDecoder.decode(new byte[0], 188), "");
            }
        }
        // The IMEI is added only when a context exists, a default-preferences flag (false when
        // absent) is set, and the API level is below 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(new byte[0], 255), false) && Build.VERSION.SDK_INT < 29) {
            hashMap.put(StringDecoder.decode(new byte[0], 59), Device.getImei(context));
        }
    }
}
