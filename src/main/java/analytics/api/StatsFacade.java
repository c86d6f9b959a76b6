/*
 * Static front door for the stats code. Listener, tracked pages and events are handed to the
 * EventDispatcher singleton. The getters read SecureStore under a fixed prefix joined with the
 * caller's id, and return a default when nothing is stored: 0, -1, false or 0.
 */
package analytics.api;

import java.util.ArrayList;
import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.SecureStore;

public class StatsFacade {


    public static StatsFacade instance;

    /**
     * Created lazily on first call; later calls return the same instance.
     */
    public static StatsFacade getInstance() {
        if (instance == null) {
            instance = new StatsFacade();
        }

        return instance;
    }

    public void setListener(StatsFacade.EventListener listener) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.setListener(listener);
    }

    public int getIntPref(String idx) {
        return SecureStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 245) + idx, 0);
    }

    public long getLongPref(String idx) {
        // The default of -1, unlike the 0 used by the int getters, tells a missing long apart from
        // a stored zero.
        return SecureStore.getLong(StringDecoder.decode(new byte[]{}, 108) + idx, -1);
    }

    public void setTrackedPages(ArrayList<String> pages) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.setTrackedPages(pages);
    }

    public boolean getBoolPref(String idx) {
        return SecureStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 37) + idx, false);
    }

    public int getCountPref(String idx) {
        return SecureStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 60) + idx, 0);
    }

    public void dispatchEvent(String eventType, HashMap<String, String> paramMap) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.dispatch(eventType, paramMap);
    }


    /**
     * Implemented by callers and invoked from EventDispatcher.dispatch only for the accepted key
     * when it is in the tracked list.
     */
    public interface EventListener {
        void onEvent(String eventType, HashMap<String, String> paramMap);

    }

}
