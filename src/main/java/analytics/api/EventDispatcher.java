/*
 * Filters analytics events. Only one fixed event key with non-null params is acted on. For that
 * key it bumps two per-id counters in SecureStore, then passes the event to the registered
 * listener if the key is also in the tracked-page list. The list and the listener must be set
 * first through the setters, which ignore null or empty input so earlier values stay in place.
 */
package analytics.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;

public class EventDispatcher {

    /**
     * Stays null until setTrackedPages receives a non-empty list; the caller's list object is kept
     * as given, not copied here.
     */
    public ArrayList<String> trackedPages;

    public StatsFacade.EventListener listener;

    public static EventDispatcher instance;

    /**
     * Creates the dispatcher on first call and returns the same one afterwards; StatsFacade
     * reaches it only through here.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(String eventKey, HashMap<String, String> params) {
        String detailString = StringDecoder.decode(new byte[]{}, 8) + eventKey + StringDecryptor.decrypt2(new byte[]{}, 8) + params;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 171), detailString);
        // Calling equals on the fixed key means a null eventKey is simply rejected instead of
        // throwing; every other key is logged and dropped.
        if (StringDecoder.decode(new byte[]{}, 129).equals(eventKey)) {
            if (params != null) {
                // Both counters are updated before the tracked-page check, so counts grow even
                // when no listener is notified.
                countOpen(params);
                countValid(params);
                if (this.trackedPages != null && trackedPages.contains(eventKey)) {
                    if (this.listener != null) {
                        this.listener.onEvent(eventKey, params);
                    }

                }
            }
        }
    }

    public void setTrackedPages(ArrayList<String> pages) {
        String detailString = StringDecryptor.decrypt2(new byte[]{}, 225) + pages;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 18), detailString);
        // A null or empty list is ignored, so this cannot clear an existing list.
        if (pages != null && pages.size() > 0) {
            this.trackedPages = pages;
        }
    }

    public void setListener(StatsFacade.EventListener listener) {
        String detailString = StringDecryptor.decrypt2(new byte[]{}, 94) + listener;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 157), detailString);
        // A null listener is ignored, so this setter cannot remove a listener once set.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 计数打开量
     */
    public final void countOpen(HashMap<String, String> params) {
        String detailString = StringDecryptor.decrypt2(new byte[]{}, 205) + params;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 140), detailString);
        String offerId = params.get(StringDecryptor.decrypt2(new byte[]{}, 194));
        // Reads the count with default 0 and adds one, e.g. a stored 2 becomes 3; a missing id
        // turns into the text "null" in the key through string concatenation.
        int openCount = SecureStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 51) + offerId, 0);
        openCount = openCount + 1;
        SecureStore.putInt(StringDecoder.decode(new byte[]{}, 149) + offerId, openCount);
    }

    /**
     * 计数有效量
     */
    public final void countValid(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 241));
        builder.append(params);
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 194), builder.toString());

        String id = params.get(StringDecryptor.decrypt2(new byte[]{}, 28));
        String valid = params.get(StringDecoder.decode(new byte[]{}, 245));

        // Counts only when the value is non-empty and differs from one fixed string; a null or
        // empty value leaves the count unchanged.
        if (!TextUtils.isEmpty(valid) && !StringDecryptor.decrypt2(new byte[]{}, 189).equals(valid)) {
            int count = SecureStore.getInt(StringDecoder.decode(new byte[]{}, 132) + id, 0);
            count = count + 1;
            SecureStore.putInt(StringDecryptor.decrypt2(new byte[]{}, 201) + id, count);
        }
    }
}
