/*
 * A Runnable meant for repeated scheduling that counts its own runs and stops itself once finished
 * is set or the 75th run is reached. Stopping calls the optional Canceller and cancels the Future
 * handed to setFuture. Without one of these two hooks, reaching the limit has no effect.
 */
package app.login;

import java.util.concurrent.Future;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PollingTask implements Runnable {

    public String logTag = StringDecryptor.decrypt2(new byte[]{}, 161);
    public int runCount = 0;
    public boolean finished;

    public Canceller canceller;

    public Future future ;
    public void setFuture(Future future){
        this.future = future;
    }

    //手动调用关闭定时任务
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCanceller(Canceller canceller){
        this.canceller = canceller;
    }
    /**
     * Either hook may be null and is then skipped; cancel(true) also interrupts the Future's task
     * if it is running.
     */
    public final void cancel() {
        if (canceller != null) {
            canceller.cancel();
        }
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public void run() {
        runCount++;
        AppLogger.debugTrace(logTag, StringDecryptor.decrypt2(new byte[]{}, 235) + runCount + StringDecoder.decode(new byte[]{}, 197) + finished);
        //已结束或执行满75次后停止轮询
        if (finished || runCount >= 75) {
            cancel();
        }
    }

    public interface Canceller {
        void cancel();
    }
}
