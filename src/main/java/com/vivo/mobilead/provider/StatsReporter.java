/*
 * Caches device identifiers read through a provider client and counts how often each lookup yields
 * a value. getInstance builds a lazy singleton whose constructor starts a worker thread; the fetch
 * methods post a message to it and block on the shared lock until its handler stores the query
 * result and notifies. Content observers registered after a first fetch post fresh queries without
 * waiting when their URIs change. A scheduled task uploads the hit and miss counters through the
 * same client every 600 seconds and then resets them to zero.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class StatsReporter {
    /**
     * Double-checked singleton; volatile so threads that skip the synchronized block still see a
     * fully constructed instance.
     */
    private static volatile StatsReporter instance;
    /**
     * Set by getInstance before the constructor runs, because the constructor builds the client
     * from it.
     */
    private static Context appContext;

    private static Handler workerHandler;
    private static HandlerThread workerThread;
    /**
     * Monitor shared by sendAndWait, which waits on it, and the worker handler, which notifies it
     * after every query.
     */
    private static Object lock = new Object();

    /**
     * Cached result of detectAvailability; once true it is not recomputed, while false triggers a
     * fresh check on each isAvailable call.
     */
    private static boolean available;
    private static volatile VivoProviderClient reporter;
    /**
     * At most one observer per lookup type 0, 1 or 2, created on demand by registerObserver.
     */
    private static SettingsObserver globalObserver;
    private static SettingsObserver nameObserver;
    private static SettingsObserver packageObserver;

    /**
     * Identifiers stored by the worker handler for query types 0, 1, 2 and 4.
     */
    private static String primaryId;
    private static String secondaryId;
    private static String tertiaryId;
    private static String quaternaryId;

    /**
     * first, second and third count countEvent types 0, 1 and 2; eighth, ninth and tenth count
     * types 8, 9 and 10, which the worker records after queries 0, 1 and 2. A value counts as a
     * hit when non-null, otherwise as a miss.
     */
    private static  int firstHits =0;
    private static  int firstMisses =0;
    private static  int secondHits =0;
    private static  int secondMisses =0;
    private static  int thirdHits =0;
    private static  int thirdMisses =0;
    private static  int eighthHits =0;
    private static  int eighthMisses =0;
    private static  int ninthHits =0;
    private static  int ninthMisses =0;
    private static  int tenthHits =0;
    private static  int tenthMisses =0;

    /**
     * The worker starts before the client exists, but no message can reach it until the
     * constructor has returned. The version code is looked up and its result is not kept.
     */
    private StatsReporter() {
        initWorker();
        reporter = new VivoProviderClient(appContext);
        getVersionCode(appContext);
    }


    public static int getFirstHits() {
        return firstHits;
    }

    public static int getFirstMisses() {
        return firstMisses;
    }

    public static int getSecondHits() {
        return secondHits;
    }

    public static int getSecondMisses() {
        return secondMisses;
    }

    public static int getThirdHits() {
        return thirdHits;
    }

    public static int getThirdMisses() {
        return thirdMisses;
    }

    public static int getEighthHits() {
        return eighthHits;
    }

    public static int getEighthMisses() {
        return eighthMisses;
    }

    public static int getNinthHits() {
        return ninthHits;
    }

    public static int getNinthMisses() {
        return ninthMisses;
    }

    public static int getTenthHits() {
        return tenthHits;
    }

    public static int getTenthMisses() {
        return tenthMisses;
    }

    public static VivoProviderClient getReporter() {
        return reporter;
    }

    public static String getPrimaryId() {
        return primaryId;
    }

    public static String getSecondaryId() {
        return secondaryId;
    }

    public static String getTertiaryId() {
        return tertiaryId;
    }

    /**
     * The same object the handler notifies, so external waiters pair correctly with the worker.
     */
    public static Object getLock() {
        return lock;
    }

    /**
     * Reads one property through invokeReflective and compares it with an expected string; if that
     * does not match, tries a second property and expected string. equals is called on the
     * constant, so a null read counts as a mismatch.
     */
    private static void detectAvailability() {
        boolean isValid = true;
        String propertyValue = invokeReflective(StringDecoder.decode(new byte[] {
                }, 42), StringDecoder.decode(new byte[] {
                }, 114));
        if (!StringDecryptor.decrypt(new byte[] {
        }, 169).equals(propertyValue)) {
            propertyValue = invokeReflective(StringDecoder.decode(new byte[] {
            }, 115), StringDecoder.decode(new byte[] {
            }, 131));
            if (!StringDecryptor.decrypt(new byte[] {
            }, 164).equals(propertyValue)) {
                isValid = false;
            }
        }
        available = isValid;
    }

    private static void initWorker() {
        workerThread = new HandlerThread(StringDecryptor.decrypt(new byte[] {
        }, 23));
        workerThread.start();
        // Bound to the worker looper, so every query runs serially on that one thread, never on
        // the caller's.
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String uri;
                // Only code 11, which postEvent always sets, runs a query; any other message is
                // just logged.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecryptor.decrypt(new byte[] {
                    }, 180));
                    String name = msg.getData().getString(StringDecryptor.decrypt(new byte[] {
                    }, 98));
                    try {
                        // The type picks what the client reads; the name comes from the bundle and
                        // is null when postEvent did not store one.
                        uri = reporter.queryValue(type, name);
                        switch (type) {
                            case 0:
                                // Type 0 stores the result even when null, so a failed query
                                // clears the cached primary ID and is recorded as a type-8 miss.
                                primaryId= StatsReporter.primaryId= uri;
                                StatsReporter.recordEvent(8, StatsReporter.primaryId);
                                break;
                            case 1:
                                // Types 1 and 2 keep the previous value on a null result, so the
                                // following recordEvent counts a hit whenever an earlier value
                                // exists; for example, a stored "x" plus a null query still adds
                                // one to ninthHits.
                                if (uri != null) {
                                    secondaryId = uri;
                                } else {
                                    DebugLog.logWarning(StringDecryptor.decrypt(new byte[] {
                                    }, 6), StringDecryptor.decrypt(new byte[] {
                                    }, 167));
                                }
                                StatsReporter.recordEvent(9, StatsReporter.secondaryId);
                                break;
                            case 2:
                                if (uri != null) {
                                    StatsReporter.tertiaryId = uri;
                                } else {
                                    DebugLog.logWarning(StringDecoder.decode(new byte[] {
                                    }, 175), StringDecryptor.decrypt(new byte[] {
                                    }, 90));
                                }
                                StatsReporter.recordEvent(10, StatsReporter.tertiaryId);
                                break;
                            case 3:
                                if (uri != null) {
                                    // The returned string is discarded; only the null check and
                                    // its warning have any effect.
                                    StatsReporter.identityString(uri);
                                } else {
                                    DebugLog.logWarning(StringDecryptor.decrypt(new byte[] {
                                    }, 129), StringDecoder.decode(new byte[] {
                                    }, 73));
                                }
                                break;
                            case 4:
                                // Type 4 overwrites even with null and records no event.
                                StatsReporter.quaternaryId = uri;
                                break;
                            case 5:
                                if (uri != null) {
                                    StatsReporter.identityText(uri);
                                } else {
                                    DebugLog.logWarning(StringDecoder.decode(new byte[] {
                                    }, 14), StringDecryptor.decrypt(new byte[] {
                                    }, 154));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // Any failure in the query or the branch is logged here and does not stop
                        // the notify below.
                        String msgInfo = StringDecryptor.decrypt(new byte[] {
                        }, 42) + e.toString();
                        DebugLog.logWarning(StringDecryptor.decrypt(new byte[] {
                        }, 145), msgInfo);
                    }
                    // Notifying after a failure too lets a waiting sendAndWait return at once
                    // instead of running into its 2-second timeout; notify wakes only one waiter.
                    synchronized (StatsReporter.getLock()) {
                        StatsReporter.getLock().notify();
                    }
                } else {
                    DebugLog.logWarning(StringDecoder.decode(new byte[] {
                    }, 216), StringDecoder.decode(new byte[] {
                    }, 185));
                }
            }
        };
    }

    /**
     * A negative result is rechecked on every call, so availability can turn true later but not
     * back to false.
     */
    public static boolean isAvailable() {
        if (!available) {
            detectAvailability();
        }
        return available;
    }


    //定时上报数据  600秒
    private void startReporting() {
        // A single thread, so two upload runs never overlap.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

        // With a fixed delay each 600-second gap starts when the previous run ends; the first run
        // comes 600 seconds after the instance is built.
        scheduler.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                // The upload and reset happen only when the summed counters in this condition are
                // positive.
                if (StatsReporter.getFirstHits() + StatsReporter.getFirstMisses() + StatsReporter.getSecondHits() + StatsReporter.getSecondMisses() +
                        StatsReporter.getThirdHits() + StatsReporter.getThirdMisses()+ StatsReporter.getEighthHits() + StatsReporter.getNinthHits() +
                        StatsReporter.getNinthMisses()+ StatsReporter.getNinthMisses() + StatsReporter.getTenthHits()+ StatsReporter.getTenthMisses() > 0) {
                    ContentValues contentValues = new ContentValues();
                    ContentValues[] cts = new ContentValues[1];
                    // Each string pairs a fetch counter pair with the worker pair for the same
                    // lookup; for example firstHits 3, firstMisses 1, eighthHits 2, eighthMisses 0
                    // give the numbers 3, 1, 2, 0 joined by formatCounts' separators.
                    String request_infoStr = formatCounts(StatsReporter.getFirstHits(),StatsReporter.getFirstMisses(),StatsReporter.getEighthHits(),StatsReporter.getEighthMisses());
                    contentValues.put(StringDecoder.decode(new byte[] {
                    }, 106), request_infoStr);
                    String fill_infoStr = formatCounts(StatsReporter.getSecondHits(), StatsReporter.getSecondMisses(),StatsReporter.getNinthHits(),StatsReporter.getNinthMisses());
                    contentValues.put(StringDecoder.decode(new byte[] {
                    }, 231), fill_infoStr);
                    String big_click_infoStr = formatCounts(StatsReporter.getThirdHits(), StatsReporter.getThirdMisses(),StatsReporter.getTenthHits(),StatsReporter.getTenthMisses());
                    contentValues.put(StringDecoder.decode(new byte[] {
                    }, 163), big_click_infoStr);
                    cts[0] = contentValues;
                    // The three strings go up as one row of a bulk insert under client type 7.
                    reporter.bulkInsertValues(7, StringDecryptor.decrypt(new byte[] {
                    }, 86), cts);
                    // Each setter returns its argument, so the 0 passed innermost flows outward
                    // and zeroes all six counters on each line.
                    setFirstHits(StatsReporter.setFirstMisses(StatsReporter.setSecondHits(StatsReporter.setSecondMisses(StatsReporter.setThirdHits(StatsReporter.setThirdMisses(0))))));
                    setEighthHits(StatsReporter.setEighthMisses(StatsReporter.setNinthHits(StatsReporter.setNinthMisses(StatsReporter.setTenthHits(StatsReporter.setTenthMisses(0))))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * A cached non-null ID is returned without a query and counted as a type-0 hit.
     */
    public String fetchPrimaryId() {
        if (primaryId != null) {
            countEvent(0, StatsReporter.primaryId);
            return StatsReporter.primaryId;
        }
        // Blocks for up to 2 seconds; if the worker has not answered, primaryId may still be null
        // and is counted as a miss below.
        sendAndWait(0, null);
        // The observer is registered after the first real query, so later changes refresh the
        // cache in the background.
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }
        countEvent(0, StatsReporter.primaryId);
        return StatsReporter.primaryId;
    }

    public String fetchSecondaryId() {
        if (secondaryId != null) {
            countEvent(1, StatsReporter.secondaryId);
            return StatsReporter.secondaryId;
        }
        // Unlike type 0, this query carries a name, because postEvent stores the parameter for
        // type 1.
        sendAndWait(1, StringDecryptor.decrypt(new byte[] {
        }, 231));
        if (nameObserver == null) {
            registerObserver(appContext, 1, StringDecoder.decode(new byte[] {
            }, 66));
        }
        countEvent(1, StatsReporter.secondaryId);
        return StatsReporter.secondaryId;
    }

    /**
     * Always queries and waits, with no cache check, no observer and no counting.
     */
    public String fetchQuaternaryId() {
        sendAndWait(4, null);
        return quaternaryId;
    }

    /**
     * Each setter returns the value it stores, which lets the upload task chain them to reset the
     * counters.
     */
    public static int setFirstHits(int firstHits) {
        StatsReporter.firstHits = firstHits;
        return firstHits;
    }

    public static int setTenthMisses(int tenthMisses) {
        StatsReporter.tenthMisses = tenthMisses;
        return tenthMisses;
    }

    public static int setFirstMisses(int firstMisses) {
        StatsReporter.firstMisses = firstMisses;
        return firstMisses;
    }

    public static int setEighthMisses(int eighthMisses) {
        StatsReporter.eighthMisses = eighthMisses;
        return eighthMisses;
    }

    public static String setQuaternaryId(String quaternaryId) {
        StatsReporter.quaternaryId = quaternaryId;
        return quaternaryId;
    }

    public static int setNinthMisses(int ninthMisses) {
        StatsReporter.ninthMisses = ninthMisses;
        return ninthMisses;
    }

    public static int setSecondHits(int secondHits) {
        StatsReporter.secondHits = secondHits;
        return secondHits;
    }

    public static int setSecondMisses(int secondMisses) {
        StatsReporter.secondMisses = secondMisses;
        return secondMisses;
    }

    public static int setNinthHits(int ninthHits) {
        StatsReporter.ninthHits = ninthHits;
        return ninthHits;
    }

    public static int setThirdHits(int thirdHits) {
        StatsReporter.thirdHits = thirdHits;
        return thirdHits;
    }

    public static int setThirdMisses(int thirdMisses) {
        StatsReporter.thirdMisses = thirdMisses;
        return thirdMisses;
    }

    public static int setTenthHits(int tenthHits) {
        StatsReporter.tenthHits = tenthHits;
        return tenthHits;
    }

    public static String setPrimaryId(String primaryId) {
        StatsReporter.primaryId = primaryId;
        return primaryId;
    }

    public static String setSecondaryId(String secondaryId) {
        StatsReporter.secondaryId = secondaryId;
        return secondaryId;
    }

    public static String setTertiaryId(String tertiaryId) {
        StatsReporter.tertiaryId = tertiaryId;
        return tertiaryId;
    }

    public static int setEighthHits(int eighthHits) {
        StatsReporter.eighthHits = eighthHits;
        return eighthHits;
    }


    /**
     * Returns null when detection fails, so callers must check for null before use.
     */
    public static StatsReporter getInstanceIfAvailable(Context context) {
        if (!isAvailable()) {
            return null;
        }
        return getInstance(context);
    }

    /**
     * The first non-null context fixes appContext for good, and later contexts are ignored. A null
     * context before that returns null without creating anything.
     */
    public static StatsReporter getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            appContext = context.getApplicationContext();
            if (appContext == null) {
                // Falls back to the given context when it has no application context.
                appContext = context;
            }
        }
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                    // Started inside the lock so only the instance that is actually built
                    // schedules the upload task.
                    instance.startReporting();
                }
            }
        }
        return instance;
    }


    /**
     * Types other than 0, 1, 2, 8, 9 and 10 change no counter.
     */
    private static void countEvent(int type, String param) {
        switch (type) {
            case 0:
                if (param == null) {
                    firstMisses++;
                } else {
                    firstHits++;
                }
                break;
            case 1:
                if (param == null) {
                    secondMisses++;
                } else {
                    secondHits++;
                }
                break;
            case 2:
                if (param == null) {
                    thirdMisses++;
                } else {
                    thirdHits++;
                }
                break;
            case 8:
                if (param == null) {
                    eighthMisses++;
                } else {
                    eighthHits++;
                }
                break;
            case 9:
                if (param == null) {
                    ninthMisses++;
                } else {
                    ninthHits++;
                }
                break;
            case 10:
                if (param == null) {
                    tenthMisses++;
                } else {
                    tenthHits++;
                }
        }
    }

    /**
     * Returns 0 when the package is not installed, after printing the stack trace.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(StringDecoder.decode(new byte[] {
            }, 146), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Public entry to countEvent, used by the worker for types 8 to 10.
     */
    public static void recordEvent(int recordType, String param) {
        countEvent(recordType, param);
    }

    /**
     * Produces four numbers separated by three fixed decoded separators, for example 3, 1, 2 and 0
     * in that order.
     */
    private String formatCounts(int largeHits, int largeMisses, int commentHits, int commentMisses) {
        StringBuffer stbuf = new StringBuffer();
        stbuf.append(largeHits).append(StringDecoder.decode(new byte[] {
        }, 208)).append(largeMisses).append(StringDecryptor.decrypt(new byte[] {
        }, 253)).append(commentHits).append(StringDecryptor.decrypt(new byte[] {
        }, 169)).append(commentMisses);
        return stbuf.toString();
    }

    public void postEvent(int type, String param) {
        // obtainMessage recycles a pooled Message already targeted at the worker handler.
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[] {
        }, 168), type);
        // The parameter is stored only for types 1, 2 and 6; for other types the handler reads a
        // null name.
        if (type == 1 || type == 2 || type == 6) {
            bundle.putString(StringDecryptor.decrypt(new byte[] {
            }, 2), param);
        }
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    /**
     * Loads a class and calls a static two-String method on it by reflection, passing the key and
     * a fixed decoded second argument. The defaultValue parameter is returned only when loading,
     * lookup or the call throws; the nested catch makes sure logging cannot stop that return.
     */
    private static String invokeReflective(String key, String defaultValue) {
        try {
            Class reflectClass = Class.forName(StringDecryptor.decrypt(new byte[] {
            }, 155));
            Method readMethod = reflectClass.getMethod(StringDecoder.decode(new byte[] {
            }, 4), String.class, String.class);
            return (String) readMethod.invoke(reflectClass, key, StringDecoder.decode(new byte[] {
            }, 201));
        } catch (Throwable t) {
            try {
                DebugLog.logWarning(StringDecoder.decode(new byte[] {
                }, 212), StringDecryptor.decrypt(new byte[] {
                }, 136) + t.getMessage());
                return defaultValue;
            } catch (Throwable th) {
                return defaultValue;
            }
        }
    }

    /**
     * Synchronized so concurrent fetches cannot create or register two observers for one type.
     */
    private static synchronized void registerObserver(Context context, int type, String param) {
        switch (type) {
            case 0:
                if (globalObserver == null) {
                    // The observer keeps the singleton as its owner; instance is already set
                    // because only instance methods reach this point.
                    globalObserver = new SettingsObserver(instance, 0, null);
                    // Type 0 watches descendant URIs too; types 1 and 2 watch their exact URI
                    // only.
                    context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[] {
                    }, 232)), true, globalObserver);
                    return;
                }
                return;
            case 1:
                if (nameObserver == null) {
                    nameObserver = new SettingsObserver(instance, 1, param);
                    context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.decrypt(new byte[] {
                    }, 217) + param), false, nameObserver);
                    return;
                }
                return;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new SettingsObserver(instance, 2, param);
                    // The type 2 URI ends with this app's package name.
                    context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[] {
                    }, 196) + context.getPackageName()), false, packageObserver);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Because the caller holds the lock while posting, the worker's synchronized notify cannot run
     * until wait has released the lock, so a fast reply is not missed.
     */
    private void sendAndWait(int type, String param) {
        synchronized (lock) {
            postEvent(type, param);
            long postTime = SystemClock.uptimeMillis();
            try {
                // wait gives up the lock and returns after a notify or after 2000 ms.
                lock.wait(2000);
            } catch (InterruptedException e) {
                DebugLog.logWarning(StringDecryptor.decrypt(new byte[] {
                }, 103), StringDecoder.decode(new byte[] {
                }, 212));
            }
            // An elapsed time of 2000 ms or more means the wait most likely timed out, and that is
            // logged at debug level.
            long waitTime = SystemClock.uptimeMillis() - postTime;
            if (waitTime >= 2000) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[] {
                }, 76), StringDecoder.decode(new byte[] {
                }, 232));
            }
        }
    }

    /**
     * Returns its argument unchanged; the worker calls it for type 3 and ignores the result.
     */
    public static String identityString(String builder) {
        return builder;
    }

    /**
     * Returns its argument unchanged; the worker calls it for type 5 and ignores the result.
     */
    public static String identityText(String builder) {
        return builder;
    }
}
