/*
 * Collects the device's current cell identity into a string map, reaching every telephony object
 * through reflection. collectCellInfo first needs at least one of two permissions, then asks
 * getCellLocation, which picks a service name from detectPhoneType, fetches the service through
 * getServiceByName and tries several methods on it in turn, with a final step that parses a
 * cell-info list in cellLocationFromList. If that yields nothing, the service object fetched once
 * in the constructor is asked directly. A GSM result writes three values into the map and a CDMA
 * result writes six.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class CellInfoCollector {
    /**
     * Service object fetched once in the constructor. It is null when there was no context or that
     * call threw, and collectCellInfo uses it only when getCellLocation returns null.
     */
    private Object mTelephonyService;
    /**
     * Application context taken from AppContextHolder. If the holder was empty this stays null, so
     * collectCellInfo throws on getPackageManager, catches that, and returns a single error entry
     * whose value is "".
     */
    private Context mContext;

    public CellInfoCollector() {
        mTelephonyService = null;
        mContext = null;
        try {
            Context appContext = AppContextHolder.context;
            if (appContext != null) {
                try {
                    mContext = appContext;
                    // mContext is assigned before this call, so a failure here leaves the context
                    // usable and only mTelephonyService null.
                    mTelephonyService = ReflectUtil.callMethod(
                            appContext, com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},175)), new Class[]{String.class},
                            new Object[]{});
                } catch (Exception e) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds a no-argument method declared directly on the runtime class, so inherited methods are
     * not found. It makes the method accessible and unboxes its Integer result. A null result
     * throws NullPointerException when unboxed. Every caller passes no arguments.
     */
    private static int invokeIntMethod(Object type, String methodName,
                                       Object... args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        Method synthetic_method_for_invoke_method = type.getClass()
                .getDeclaredMethod(methodName, new Class[]{});

        if (!synthetic_method_for_invoke_method.isAccessible()) {
            synthetic_method_for_invoke_method.setAccessible(true);
        }

        return ((Integer) synthetic_method_for_invoke_method.invoke(type,
                args)).intValue();
    }

    /**
     * Scans the list in order and converts the first entry that can be read into a CellLocation. A
     * CDMA entry returns at once and a GSM entry ends the loop. Entries that are null, of an
     * unrecognised kind, give null data or throw are skipped. A null or empty list returns null.
     */
    private CellLocation cellLocationFromList(List<?> cellInfoList) {
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            return null;
        }

        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        GsmCellLocation gsmLocation = null;
        CdmaCellLocation cdmaLocation = null;
        int methodFindType = 0; // 1..3 yield a GSM location, 4 a CDMA location
        for (int i = 0; i < cellInfoList.size(); ++i) {
            Object cellInfo = cellInfoList.get(i);
            if (cellInfo == null)
                continue;

            try {

                // All four classes are loaded again for every entry, inside the try. If any one of
                // them fails to load, every entry is skipped, methodFindType stays 0 and the
                // method returns null.
                Class<?> gsmInfoClass = classLoader.loadClass(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},62)));

                Class<?> gsmLikeInfoClass = classLoader.loadClass(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},203)));

                Class<?> altGsmInfoClass = classLoader.loadClass(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},70)));

                Class<?> cdmaInfoClass = classLoader.loadClass(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},239)));

                // The first matching test wins, so this order decides the kind of an entry that is
                // an instance of more than one class.
                if (gsmInfoClass.isInstance(cellInfo))
                    methodFindType = 1;
                else if (gsmLikeInfoClass.isInstance(cellInfo))
                    methodFindType = 2;
                else if (altGsmInfoClass.isInstance(cellInfo))
                    methodFindType = 3;
                else if (cdmaInfoClass.isInstance(cellInfo))
                    methodFindType = 4;
                else
                    methodFindType = 0;

                if (methodFindType <= 0)
                    continue;

                // The cast does not change the object. invokeMethod calls a no-argument method
                // declared on the entry's runtime class, and its result is the object the
                // accessors below are read from.
                Object cellData = invokeMethod(
                        methodFindType == 1 ? gsmInfoClass.cast(cellInfo) :
                                methodFindType == 2 ? gsmLikeInfoClass
                                        .cast(cellInfo)
                                        : methodFindType == 3 ? altGsmInfoClass
                                        .cast(cellInfo) : cdmaInfoClass
                                        .cast(cellInfo), com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},118)));
                if (cellData == null)
                    continue;

                // The CDMA branch reads five ints and returns immediately, ignoring later entries.
                // Any failed read throws and moves on to the next entry.
                if (methodFindType == 4) {
                    cdmaLocation = new CdmaCellLocation();
                    int systemId = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},152)));
                    int networkId = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},211)));
                    int baseStationId = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},46)));
                    int longitude = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},196)));
                    int latitude = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},134)));
                    // The values are read in a different order from this argument order: base
                    // station id, latitude, longitude, system id, network id.
                    cdmaLocation.setCellLocationData(baseStationId, latitude,
                            longitude, systemId, networkId);
                    return cdmaLocation;
                }

                int lac;
                int cid;
                // Kind 3 reads lac and cid through different accessor names from kinds 1 and 2.
                // All three kinds build the same GsmCellLocation.
                if (methodFindType == 3) {
                    lac = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},230)));
                    cid = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},37)));
                    gsmLocation = new GsmCellLocation();
                } else {
                    lac = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},230)));
                    cid = invokeIntMethod(cellData,
                            com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},85)));
                    gsmLocation = new GsmCellLocation();
                }
                // The GsmCellLocation is created only after both reads succeed, so gsmLocation is
                // non-null only on this path, which stops the scan.
                gsmLocation.setLacAndCid(lac, cid);
                break;
            } catch (Exception e) {
                continue;
            }
        }

        // The return depends on the kind of the last classified entry. If a CDMA entry was last
        // and failed after its CdmaCellLocation was created, that object is returned with its
        // fields unset. A failed GSM entry leaves gsmLocation null.
        return methodFindType == 4 ? cdmaLocation : gsmLocation;
    }


    /**
     * Returns an empty map when both permissions are denied, no location is found, or the location
     * is neither GSM nor CDMA. On any exception it returns one entry under a fixed key holding
     * tmpResult. Numbers are stored as decimal text, so a cid of 12345 becomes "12345".
     */
    public final HashMap<String, String> collectCellInfo() {
        HashMap<String, String> result = new HashMap<String, String>();
        String tmpResult = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            int checkPermission = pm
                    .checkPermission(StringDecryptor.decrypt2(new byte[]{},163), mContext
                            .getPackageName());
            int checkOtherPermission = pm
                    .checkPermission(StringDecoder.decode(new byte[]{},214),
                            mContext.getPackageName());
            // The method returns early only when both checks fail. Either permission alone lets
            // collection continue.
            if (checkPermission != PackageManager.PERMISSION_GRANTED
                    && checkOtherPermission != PackageManager.PERMISSION_GRANTED) {
                return result;
            }


            // Set after the permission check, so an exception from here on records this value in
            // the error entry, while an earlier one records "".
            tmpResult = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},233));

            // Tries the per-phone-type lookup first. The service kept from the constructor is a
            // fallback, used only if that lookup returns null.
            CellLocation location = getCellLocation();
            // If the returned object is not a CellLocation, the cast throws ClassCastException,
            // which the outer catch turns into the error entry.
            if (location == null && mTelephonyService != null)
                location = (CellLocation) ReflectUtil.callMethod(mTelephonyService,
                        com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},96)));

            if (location == null)
            {
                return result;
            }

            // Writes a type marker, then the cid and the lac.
            if (location instanceof GsmCellLocation) {
                result.put(StringDecryptor.decrypt2(new byte[]{},132), com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},23)));
                GsmCellLocation cellLocation = (GsmCellLocation) location;
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},22)), String.valueOf(cellLocation.getCid()));
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},111)), String.valueOf(cellLocation.getLac()));
                return result;
            }
            // Writes a type marker, then the base station id, network id, system id, latitude and
            // longitude.
            if (location instanceof CdmaCellLocation) {
                result.put(StringDecoder.decode(new byte[]{},134), com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},218)));
                CdmaCellLocation cellLocation = (CdmaCellLocation) location;
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},46)), String.valueOf(cellLocation.getBaseStationId()));
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},69)), String.valueOf(cellLocation.getNetworkId()));
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},198)), String.valueOf(cellLocation.getSystemId()));
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},49)), String.valueOf(cellLocation
                        .getBaseStationLatitude()));
                result.put(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},114)), String.valueOf(cellLocation
                        .getBaseStationLongitude()));
                return result;
            }
        } catch (Exception e) {
            result.put(StringDecoder.decode(new byte[]{},74), tmpResult);
            return result;
        }
        // Reached only when the location is neither GSM nor CDMA, and returns the empty map.
        return result;
    }

    /**
     * Maps phone types 0, 1 and 2 to a service name and fetches that service by name. Any other
     * type, including -1001, returns null without a lookup.
     */
    private Object getTelephonyService() {
        String methodGetService = "";
        int phoneType = detectPhoneType();
        switch (phoneType) {
            case 0:
                methodGetService = StringDecoder.decode(new byte[]{},143);
                break;

            case 1:
                methodGetService = StringDecryptor.decrypt2(new byte[]{},95);
                break;

            case 2:
                methodGetService = StringDecryptor.decrypt2(new byte[]{},224);
                break;

            default:
                return null;
        }

        return getServiceByName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(methodGetService));
    }

    // Probes two classes by name: 1 if the first loads, 2 if only the second does, 0 if neither
    private static int detectPhoneType() {
        // A SecurityException from the first probe is not handled separately and falls through to
        // the second probe. Every caller treats -1001 like an unknown type.
        try
        {
            Class.forName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},54)));
            return 1;
        } catch (Exception e) {
            try
            {
                Class.forName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},198)));
                return 2;
            } catch (SecurityException se) {
                // Returned only when the second probe is refused by a SecurityException. Any other
                // failure of the second probe gives 0.
                return -1001;
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    /**
     * Calls detectPhoneType again and loads the matching class through the system class loader.
     * For an unknown type the name stays null and the load fails.
     */
    private Class<?> getTelephonyClass() {
        String telephonyClassName = null;
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int phoneType = detectPhoneType();
        switch (phoneType) {
            case 0:
                telephonyClassName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},42));
                break;

            case 1:
                telephonyClassName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},231));
                break;

            case 2:
                telephonyClassName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},2));
                break;

            default:
                break;
        }
        Class<?> type = null;
        try {
            // Load failures are swallowed and the method returns null. getCellLocation then throws
            // at isInstance, and its outer catch returns null.
            type = classLoader.loadClass(telephonyClassName);
        } catch (Exception e) {
        }
        return type;
    }


    /**
     * Calls a one-String method on the application context with the given name. The result is null
     * when there is no context or the call fails.
     */
    private Object getServiceByName(String name) {
        Object service = null;
        try {
            if (mContext != null) {
                service = ReflectUtil
                        .callMethod(mContext.getApplicationContext(),
                                com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},108)), new Class[]{String.class},
                                new Object[]{name});
            }
        } catch (Exception se) {
        }
        return service;
    }


    /**
     * Derives the parameter types from the runtime classes of the arguments. Only Integer is
     * mapped to its primitive, so passing 0 matches a method taking int. A null argument throws
     * NullPointerException here, and only methods declared on the runtime class itself are found.
     */
    private static Object invokeMethod(Object type, String methodName,
                                       Object... args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> cls = type.getClass();

        Class<?>[] params = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i].getClass();

            if (params[i] == Integer.class)
                params[i] = int.class;
        }

        Method synthetic_method_for_invoke_method = cls.getDeclaredMethod(
                methodName, params);

        if (!synthetic_method_for_invoke_method.isAccessible()) {
            synthetic_method_for_invoke_method.setAccessible(true);
        }

        return synthetic_method_for_invoke_method.invoke(type, args);
    }

    /**
     * Tries several lookups in order, each only while the result is still null: the first name
     * with no arguments, the same name with int 0 and then 1, a second name with 1, and finally a
     * third name whose list is passed to cellLocationFromList. Any exception outside the inner
     * catches makes the method return null.
     */
    private CellLocation getCellLocation() {
        try {
            Object telephonyService = null;
            Object cellLocationObj = null;
            CellLocation cellLocation = null;

            String telephonyName = "";
            int phoneType = detectPhoneType();
            switch (phoneType) {
                case 0:
                    telephonyName = StringDecryptor.decrypt2(new byte[]{},144);
                    telephonyService = getServiceByName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(telephonyName));
                    break;

                case 1:
                    telephonyName = StringDecoder.decode(new byte[]{},172);
                    telephonyService = getServiceByName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(telephonyName));
                    break;

                case 2:
                    telephonyName = StringDecryptor.decrypt2(new byte[]{},67);
                    telephonyService = getServiceByName(com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(telephonyName));
                    break;

                default:
                    return null;
            }

            if (telephonyService == null)
                return null;

            Class<?> telephonyClass = getTelephonyClass();

            // If the fetched service is not an instance of the expected class, every lookup is
            // skipped and the method returns null.
            if (telephonyClass.isInstance(telephonyService)) {
                Object telephonyObj = telephonyClass
                        .cast(telephonyService);

                telephonyName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},175));

                try {
                    cellLocationObj = invokeMethod(telephonyObj, telephonyName);
                } catch (Exception e) {
                }

                // The calls with 0 and with 1 share one try, so if the call with 0 throws, the
                // call with 1 under this name is never made.
                if (cellLocationObj == null) {
                    try {
                        cellLocationObj = invokeMethod(telephonyObj,
                                telephonyName, new Object[]{0});

                        if (cellLocationObj == null) {
                            cellLocationObj = invokeMethod(telephonyObj,
                                    telephonyName, new Object[]{1});
                        }
                    } catch (Exception e) {
                    }
                }

                if (cellLocationObj == null) {
                    telephonyName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecryptor.decrypt2(new byte[]{},86));
                    try {
                        cellLocationObj = invokeMethod(telephonyObj,
                                telephonyName, new Object[]{1});
                    } catch (Exception e) {
                    }
                }

                if (cellLocationObj == null) {
                    telephonyName = com.vivo.mobilead.antifraud.util.StringDecoder.decodeString(StringDecoder.decode(new byte[]{},29));
                    List<?> cellList = null;
                    try {
                        cellList = (List<?>) invokeMethod(telephonyObj, telephonyName);
                    } catch (Exception e) {
                    }

                    // cellLocationFromList accepts null, so a failed list call just gives null
                    // here.
                    cellLocationObj = cellLocationFromList(cellList);
                }
            }

            if (cellLocationObj != null) {
                // If the object found is not a CellLocation, this cast throws, and the outer catch
                // makes the method return null.
                cellLocation = (CellLocation) cellLocationObj;
                return cellLocation;
            }
        } catch (Exception e) {
        }

        return null;
    }

}
