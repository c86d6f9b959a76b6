/*
 * Measures time on a page in whole seconds between start and stop and adds it to session, total,
 * daily and recent totals, saving the last three in SecureStore. start must run before stop,
 * because accumulate does nothing while startTime is 0. The daily total grows only if a stored day
 * string equals today's formatted date. The recent total grows only if a stored timestamp is
 * within the last 24 hours.
 */
package analytics.api;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.SecureStore;

public class PageStats {
    public long totalTime;
    public long dailyTime;
    public long recentTime;
    public long sessionTime;
    public long startTime;


    /**
     * True when the stored timestamp is in the past and at most 86,400,000 ms (24 h) ago; a
     * missing value reads as 0, which makes the difference far too large, so the result is false.
     */
    public boolean isRecent() {
        long lastRecentTime = SecureStore.getLong(StringDecoder.decode(new byte[]{}, 104), 0);
        long now = System.currentTimeMillis();
        long diff = now - lastRecentTime;
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public void accumulate() {
        if (this.startTime > 0) {
            // Integer division drops partial seconds, e.g. 2,999 ms adds 2; a span under one
            // second adds nothing, though startTime is still reset below.
            long delt = (Utils.currentTimeMillis() - startTime) / 1000;
            if (delt > 0) {
                this.sessionTime += delt;
                this.totalTime += delt;
                SecureStore.putLong(StringDecryptor.decrypt2(new byte[]{}, 82), totalTime);
                if (this.isToday()) {
                    this.dailyTime += delt;
                    SecureStore.putLong(StringDecryptor.decrypt2(new byte[]{}, 96), dailyTime);
                }
                if (this.isRecent()) {
                    this.recentTime += delt;
                    SecureStore.putLong(StringDecoder.decode(new byte[]{}, 171), recentTime);
                }
            }
            // Moving the start to now means a second call adds only the time since the first, so
            // no span is counted twice.
            this.startTime = Utils.currentTimeMillis();
        }
    }

    public void onEnter() {
    }

    public void stop() {
        accumulate();
    }

    public void start() {
        this.startTime = Utils.currentTimeMillis();
    }

    public boolean isToday() {
        String lastEnterDay = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 154), "");
        // Matches only when the stored string equals the exact output of todayKey.
        return lastEnterDay.equals(todayKey());
    }

    public void onExit() {
    }


    public final String todayKey() {
        String format = StringDecryptor.decrypt2(new byte[]{}, 17);
        // The locale is fixed so the formatted text does not depend on the device's locale
        // setting.
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
        return sf.format(new Date(System.currentTimeMillis()));
    }
}
