/*
 * Keeps one shared list of payment listeners and passes each status value on to all of them. A
 * status value of 0 or 2 is reported as success and any other value as failure. Callers get the
 * single instance through getInstance, register with addListener, then call dispatchStatus.
 */
package app.dialog;

import app.data.NamedValue;
import app.log.sdk.pay.callback.PayListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayNotifier {

    public CopyOnWriteArrayList<PayListener> listeners = new CopyOnWriteArrayList<>();
    public static PayNotifier instance;

    public static PayNotifier getInstance(){
        if(instance == null) {
            synchronized (PayNotifier.class) {
                if(instance == null) {
                    instance = new PayNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once on a null status. Any value other than 0 or 2 becomes onFailure with code -1
     * and the status name, so value 1 named "x" yields onFailure(-1, "x").
     */
    public void dispatchStatus(NamedValue nv){
        if(nv == null){
            return;
        }
        // The CopyOnWriteArrayList iterator walks a snapshot, so a listener added during this loop
        // is first notified on the next dispatch.
        Iterator<PayListener> it = listeners.iterator();
        while (it.hasNext()){
            PayListener l = it.next();
            if(l != null){
                // Status 0 and 2 count as success
                if(nv.value == 0 || nv.value == 2) {
                    l.onSuccess();
                }else{
                    l.onFailure(-1,nv.name);
                }
            }
        }
    }

    /**
     * Null and already registered listeners (by equals) are skipped, so each listener is called
     * once per dispatch.
     */
    public void addListener(PayListener listener){
        if(listener != null && !listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void onStatusUpdate(NamedValue value){
    }

}
