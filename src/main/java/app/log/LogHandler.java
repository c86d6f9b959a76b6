/*
 * Dispatches messages on the main thread to listeners through one shared handler instance. The
 * handler is bound to the main looper, so handleMessage runs there. It forwards each message to
 * every entry in the listeners vector, or writes an error-level log line when the vector is empty.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.strings.StringDecoder;

public class LogHandler extends Handler {
    public static final String TAG = LogHandler.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    public static LogHandler getInstance(){
        return LogHandlerHolder.getInstance();
    }
    public LogHandler(){
        super(Looper.getMainLooper());
        Log.e(TAG,StringDecoder.decode(new byte[]{},46));
    }
    public interface MessageListener{
        void onMessage(Message msg);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(getListenerCount() > 0){
            notifyListeners(msg);
        }
        else{
            Log.e(TAG,StringDecoder.decode(new byte[]{},220));
        }
    }

    /**
     * dispatch message to listeners, last registered first
     * @param msg message to dispatch
     */
    public final void notifyListeners(Message msg) {
        // Snapshots the vector first, so listeners added or removed during a dispatch do not
        // affect this pass.
        Object[] listenerArray = listeners.toArray();
        for (int i = listenerArray.length - 1; i >= 0; i--) {
            ((MessageListener)listenerArray[i]).onMessage(msg);
        }
    }

    /**
     * get listeners count
     * @return listeners count
     */
    public synchronized int getListenerCount(){
        return listeners.size();
    }

    public static class LogHandlerHolder{
        /**
         * Created on first access to this holder class, which LogHandler.getInstance triggers;
         * class initialization makes that happen once.
         */
        public static final LogHandler INSTANCE = new LogHandler();
        public static LogHandler getInstance(){
            return INSTANCE;
        }
    }
}
