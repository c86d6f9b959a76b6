/*
 * Declares an interface made only of abstract methods, with no fields, constants, default or
 * static bodies, so each class implementing it has to supply every member itself. Values cross it
 * only as parameters and return values: Strings, primitives, HashMap<String, String> maps, a List
 * of Map, a RecordEntry, a BufferedInputStream, a MotionEvent, a Context, a LifecycleOwner, a
 * ModuleCallback and listener types nested in BridgeHandler. The declarations impose no call order
 * and hold no shared state; both belong to whatever implements them.
 */
package app.cdkey.dialog;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import app.cdkey.data.model.RecordEntry;
import app.cdkey.sdk.service.module.callback.ModuleCallback;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adding an abstract method here stops every implementing class from compiling until it defines
 * the new method, while giving the addition a default body avoids that. No method declares a
 * throws clause, so an implementation can let only unchecked exceptions escape. Checked failures
 * such as IOException must be caught and turned into a return value, a callback or an unchecked
 * exception.
 */
public interface ActivityBridge {
    void onStartup();

    int queryCountByKey(String key);

    void setAlias(String alias);

    void setLabel(String label);

    boolean isValid(String value);

    void onLoadFailed();

    int countItems(String itemType);

    void clearErrors();

    void putPair(String key, String value);

    void setTag(String tag);

    void startService();

    String getToken();

    void showToast(String message);

    /**
     * getRangeText declares min before max, while setRange and setLimit declare max before min.
     * All of these are plain ints, so the compiler cannot catch swapped arguments; match each
     * method's own order, e.g. getRangeText(1, 10) but setRange(10, 1).
     */
    String getRangeText(int min, int max);

    void setPair(String key, String value);

    /**
     * BridgeHandler has no import, so it is resolved from this same package. bindIndexedCallback,
     * bindCallback and bindSecondaryCallback all take an int followed by a
     * BridgeHandler.EventDispatcher, so the compiler accepts a call to the wrong one of the three;
     * only the method name tells them apart.
     */
    void bindIndexedCallback(int dispatchType, BridgeHandler.EventDispatcher dispatcher);

    String getSessionId();

    void onNetworkError();

    void setKey(String key);

    void onRetry();

    void setDelay(long delayMs);

    String getAccountId();

    void recordEvent(String eventName, String value, String category);

    void recordMetric(String eventName, int eventCount, double amount);

    /**
     * The boolean is the only outcome the signature carries back for a RecordEntry, since no
     * exception is declared and this is the only member taking that type.
     */
    boolean submitRecord(RecordEntry record);

    String getNameFor(int index);

    void setStateListener(BridgeHandler.StateListener listener);

    String getCurrentUser();

    /**
     * Map parameters here and in the other send, log and set methods are typed HashMap rather than
     * Map. A caller holding a TreeMap or a Collections.unmodifiableMap view must first copy it,
     * e.g. new HashMap<>(map), before it can call them.
     */
    void sendParams(String name, HashMap<String, String> data);

    String getRegion();

    void onPrepare();

    void showLoading();

    void setCode(String code);

    String getLocale();

    /**
     * logQuad, logQuadFields, logFourFields and logFourValues all take exactly four Strings. A
     * call sent to the wrong name, or with its arguments shuffled, still compiles; only the method
     * name distinguishes them.
     */
    void logQuad(String tag, String type, String subType, String code);

    void hideLoading();

    void setCancelable(boolean cancelable);

    int getIndex();

    boolean hasFlag(String flag);

    String getRegionCode();

    void showDetail(int id, String group, String name, float value, int total);

    void onLogout();

    void setNote(String note);

    void setHint(String hint);

    void setHeader(String header);

    boolean isLoggedIn();

    void onShowDialog();

    void setMode(int mode);

    String getDeviceModel();

    void onDialogDismiss();

    String getPlatform();

    void onBegin();

    void logEntry(String tag, int count, String label);

    void setFilter(String filter);

    void setResultListener(BridgeHandler.ResultListener listener);

    void onCancel();

    void savePair(String key, String value);

    void showEmpty();

    void updatePair(String key, String value);

    void onTap();

    void logCounter(String type, int count, int category, String source);

    void logDetailedRecord(String tag, String category, String label, float value, String color, String message,
            String language);

    void onCollapse();

    boolean isDebug();

    String getDeviceId();

    void setFooter(String footer);

    void logRange(String type, int count, int category, int source, int flag);

    boolean isOnline();

    void setTimedValue(String key, int value, float multiplier);

    boolean isNetworkAvailable();

    void setOverride(String key, String value);

    String getUserAgent();

    void putStringPair(String key, String value);

    int getStatus();

    void setBounds(int x, int y);

    void setItemLabel(int index, int part, String label);

    void openPage(String action);

    void setStage(int stage);

    void setFloatValue(String key, float value);

    void onInit();

    long getTimestamp();

    void setAutoClose(boolean autoClose);

    int getErrorCode();

    boolean isReady();

    void mergePair(String key, String value);

    void removeKey(String key);

    void onReady();

    void logFive(String tag, String type, String subType, String code, String text);

    void onLoadUrl(String url);

    void sendMapByType(int type, HashMap<String, String> data);

    String getSeparator();

    void setSpecialFlag(int x, int y);

    void logMapRecord(HashMap<String, String> data, String type, int count, String source, int flag);

    void setFlagForKey(boolean enabled, String key);

    String getVersionName();

    boolean matchesValue(String key, int value);

    int getRetryCount();

    void setPairFlag(String keyA, String keyB, boolean enabled);

    String getNameByIndex(int index, String key);

    void logQuadFields(String tag, String type, String subType, String code);

    void setKeyValue(String key, String value);

    String getValueByKey(String key);

    void setCount(String key, int count);

    void onEnd();

    String getHashedKey(String key);

    void setGroup(String groupName);

    void setEnabled(boolean enabled);

    void setIdentifier(String identifier);

    void onScroll();

    void onAttach();

    void updatePosition(double x, double y, int mode);

    String getResultText();

    void requestWithCallback(String keyA, String keyB, BridgeHandler.EventDispatcher dispatcher);

    void logTriple(String level, int depth, int width, int height);

    String getEncodedKey(String key);

    void setStateForKey(boolean state, String key);

    boolean isEmptyValue(String value);

    void setRange(int max, int min);

    void setMessage(String message);

    void logCounterDetail(String tag, int count, int category, String label);

    void setPairFloat(String keyA, String keyB, float value);

    void setName(String name);

    int getRetryLimit();

    /**
     * findInList returns Object and takes a List of raw Map, so the compiler checks neither the
     * map contents nor the result. Each caller casts the return value itself, and a wrong cast
     * fails with ClassCastException at run time.
     */
    Object findInList(String tag, List<Map> query);

    String getParams();

    int getCount();

    void logFullRecord(String logSource, int count, String level, String message, int severity, String errorCode,
            String threadName, String targetName);

    void setHeading(String heading);

    void setDefault(String value);

    void onFinishLoad();

    void clearCache();

    void sendRecord(String type, HashMap<String, String> data, int flags);

    void clearTemp();

    void onTimeout();

    String getSubKey(String key);

    String getPackageLabel();

    void refresh();

    void setWeightedValue(String key, int index, float weight);

    void reloadData();

    void refreshView();

    void clearAll();

    boolean isSupported(String feature);

    boolean isKnown(String key);

    void dismissAll();

    void d(String tag, String message);

    /**
     * This is declared with a void return. A class that also extends a framework type whose
     * dispatchTouchEvent(MotionEvent) returns boolean, such as Activity, View or Dialog, therefore
     * cannot implement this interface, because Java rejects two methods with the same parameters
     * and different return types.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppName();

    String getChannel();

    String getOaid();

    String getSignature();

    /**
     * sendFullRecord takes three int identifiers in a row between action and errors, so swapping
     * userId, deviceId and sessionId compiles silently; callers must keep the declared order.
     */
    void sendFullRecord(int messageId, String action, int userId, int deviceId, int sessionId,
            HashMap<String, String> errors, String traceId, String clientId);

    void onStartLoading();

    String getAppVersion();

    void onViewCreated();

    String buildKey(String first, String second);

    void onDetach();

    void setLevel(int level);

    String getNetworkType();

    void onClear();

    void setMap(HashMap<String, String> newMap);

    void setSummary(String summary);

    void setIndexedName(int index, String label);

    void setTimedFlag(boolean flag, long timeout);

    void setScaled(double factor, int base);

    void setTemplate(String template);

    void initView();

    void recordValueChange(double value, String label, int count, double total, int flag);

    boolean isFlagSet(int flags);

    String getLastError();

    void onAbort();

    String getHeaderText();

    boolean containsKey(String key);

    void onHide();

    void setCategory(String category);

    void bindDependencies();

    HashMap<String, String> getExtras();

    void setLink(String link);

    void logIntRecord(String tag, int type, int priority, int level);

    void setSize(int width, int height);

    boolean isVisible();

    void onShow();

    void initListeners();

    void setSource(String source);

    /**
     * logIndexedRecord and logSpecialRecord share the signature (int, int, int, String), so the
     * compiler cannot tell a call meant for one from a call meant for the other.
     */
    void logIndexedRecord(int type, int category, int id, String reason);

    String getFormattedValue(String input);

    /**
     * logFullEvent and logFullDetail take the same nine leading parameters and differ at the
     * tenth: a String here, a HashMap<String, String> there. Because the names differ they are
     * separate methods, not overloads, and Java will not choose between them by argument type.
     */
    void logFullEvent(int sendMode, String scene, String tag, String name, String message, int idMode, int newState,
            int failMode, int currentMode, String extra, String formattedExtra, String country, String locality);

    String getKeyValue(String key);

    void onLoadComplete();

    void setHeaderPair(String keyA, String keyB);

    void setEndpoint(String endpoint);

    void setIndexedCount(int index, String namespace, int delta);

    void showHint(String hint);

    String getTitle();

    void logSpecialRecord(int type, int category, int id, String reason);

    void setPrefixed(String prefix, int max, String suffix);

    void onFinish();

    void setIndexedText(int index, String text);

    void onSuspend();

    void setButtonText(String text);

    void setButtonLabel(String label);

    void onComplete();

    void setButtonContent(String content);

    void setTextPair(String key, String value);

    void setButtonElement(String element);

    void resetCounter();

    void setButtonSubtitle(String subtitle);

    void setVisibility(int visibility);

    void setExtras(HashMap<String, String> newMap);

    void logFullDetail(int sendMode, String scene, String tag, String name, String message, int idMode, int newState,
            int failMode, int currentMode, HashMap<String, String> attribution, String formattedAttribution,
            String attributionCountry, String localityCountry);

    String joinKeys(String prefix, String suffix);

    boolean isChecked();

    void setTitlePair(String keyA, String keyB);

    void setTitleText(String title);

    int getSize();

    void bindCallback(int dispatchType, BridgeHandler.EventDispatcher dispatcher);

    String joinPair(String item, String listLabel);

    int getVersionCode();

    void setCheckedPair(String keyA, String keyB);

    void showMessage(String message);

    void logPair(String tag, String type);

    String getSubtitle();

    void showSnack(String message);

    void showError(String message);

    String getFormattedDate();

    void onError(String message);

    void logMixedRecord(int type, int category, String source, String tag, int count, String infoA, String infoB,
            String infoC, String infoD);

    void setPairValue(String key, String value);

    void putSetting(String key, String value);

    void onResumeAction();

    void setLimit(int max, int min);

    void onSelect(String item);

    void onRelease();

    /**
     * Any IOException raised while reading the BufferedInputStream has to be handled inside the
     * implementation, because the declaration lists no checked exceptions.
     */
    String readStreamToString(BufferedInputStream stream);

    void setTextWithSize(String text, String extra, float size);

    void logSixRecord(String tag, int count, int label, int subLabel, int extra, int category);

    void onItemFocused(String item);

    String getName();

    void onItemSelected(String item);

    int getTotalCount();

    void onSelectionChanged(String newText);

    void setFlag(String flag);

    void logNineRecord(String tag, int count, String message, String error, int level, String module,
            String function, String line, String trace);

    void onSuccess();

    String getMessage();

    void onCleanup();

    void logComplexRecord(String tag, int count, String source, int target, String category, int level,
            String origin, String type, int flag, String name, String extra, int priority);

    void onReset();

    void initWithContext(Context context);

    String getUserName();

    /**
     * These six methods have the same names and the same LifecycleOwner parameter as the
     * androidx.lifecycle.DefaultLifecycleObserver callbacks. A class implementing both interfaces
     * satisfies each pair with one method, and adding it to a Lifecycle would then drive them.
     * Declaring them here does not register anything.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void setValue(String value);

    void setDescription(String description);

    boolean isActive();

    void putExtra(String extraKey, String extraValue);

    void setPosition(int x, int y);

    void clearField(String key);

    void onRefresh();

    String getMode();

    void registerListener(ModuleCallback callback);

    void logWideRecord(String level, String stage, int count, String label, String errorCode, String threadName,
            int first, int second, String trace);

    int getStage();

    void setOptions(HashMap<String, String> optionsMap);

    void setSelection(int index);

    void setSubtitleText(String text);

    void logOctetRecord(int category, int subCategory, String source, String tag, int count, String infoA,
            String infoB, String infoC);

    void setFooterLabel(String label);

    void logSixFields(String tag, String type, String subType, String code, String text, int count);

    void logEventRecord(int type, String action, int first, int second, int third, String infoA, String infoB,
            String infoC);

    void setCaption(String caption);

    void setColor(int color);

    void setPath(String path);

    String getEncodedValue(String value);

    void setExpanded(boolean expanded);

    void setTitle(String title);

    void setDoubleField(String key, int depth, double amount);

    void setOptionName(int index, String label);

    void onOpen();

    void setMaxCount(int max);

    void setStatusText(String text);

    boolean isExpanded();

    void setLabelPair(String keyA, String keyB);

    String getHint();

    boolean isWifi();

    void onRestart();

    boolean isPremium();

    void setIndexedRatio(int index, float ratio);

    void setPriority(int priority);

    String getOptionName(int index);

    void logQuadRecord(String tag, int type, double value, int metadata);

    void hideKeyboard();

    void setSubject(String subject);

    void setComment(String comment);

    void setProgressValue(String key, int index, float progress);

    void onFocus();

    void onUpdate();

    void logFourFields(String tag, String type, String level, String code);

    String getListItem(String key);

    int getRetries();

    void onShutdown();

    void logTripleFields(String tag, String type, String subType);

    String getFooterText();

    boolean isDismissed();

    void setSubtitle(String title, String subtitle);

    void setBody(String body);

    String getEndpoint();

    String getBrand();

    void setIndex(int index);

    void setContent(String content);

    void onBack();

    String getDescription();

    void bindSecondaryCallback(int dispatchType, BridgeHandler.EventDispatcher dispatcher);

    /**
     * This is the last of the four-String log methods; as with logQuad, nothing but its name
     * separates it from the others with that parameter list.
     */
    void logFourValues(String first, String second, String third, String fourth);
}
