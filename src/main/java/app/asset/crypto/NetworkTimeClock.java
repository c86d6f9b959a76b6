/*
 * Keeps network-corrected time. syncTime queries NTP servers on a TaskExecutor thread and stores
 * the offset-corrected wall time together with the elapsed-realtime reading taken at that moment.
 * getCurrentDate extrapolates from that pair, and until a sync succeeds it falls back to the
 * device clock. The state lives in the shared getInstance object, and syncTime does nothing while
 * ntpServers is empty.
 */
package app.asset.crypto;

import android.os.SystemClock;

import com.sztz.agh.xxy.wqe.dddtpClient;

import java.util.Date;

import app.log.task.TaskExecutor;
import app.strings.StringDecoder;

public class NetworkTimeClock {
    public static NetworkTimeClock instance;
    public boolean synced = false;
    public long syncedNetworkTime;
    public long syncedElapsedTime;
    public String[] ntpServers = new String[]{};

    public static String TAG = "DNTimeUtils";

    public static NetworkTimeClock getInstance() {
        if (instance == null) {
            instance = new NetworkTimeClock();
        }
        return instance;
    }


    /**
     * After a sync, the result is the stored network time plus the elapsed time since the sync.
     * For example, if the sync happened at elapsed 10,000 with network time 50,000, a call at
     * elapsed 15,000 gives 55,000.
     */
    public Date getCurrentDate() {
        long currentElapsedTime = SystemClock.elapsedRealtime();
        long currentNetworkTime;
        if (syncedElapsedTime == 0) {
            currentNetworkTime = System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentElapsedTime;
        } else {
            currentNetworkTime = currentElapsedTime - syncedElapsedTime + syncedNetworkTime;
        }
        return new Date(currentNetworkTime);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }


    public void syncTime() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dddtpClient tpClient = new dddtpClient();
                // Servers are tried in order, each with a 30000 ms timeout, and the first success
                // ends the loop.
                for (String ntpServer : ntpServers) {
                    if (tpClient.requestTime(ntpServer, 30000)) {
                        long ntpTime = tpClient.getNtpTime();
                        long now = ntpTime + SystemClock.elapsedRealtime();
                        long sntp = now - tpClient.getNtpTimeReference();
                        sntp = sntp / 1000;
                        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 134) + sntp);
                        syncedElapsedTime = SystemClock.elapsedRealtime();
                        syncedNetworkTime = System.currentTimeMillis() + tpClient.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }
}
