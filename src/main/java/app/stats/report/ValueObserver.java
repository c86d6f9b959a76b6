package app.stats.report;

import android.database.ContentObserver;
import android.util.Log;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ValueObserver extends ContentObserver {
    public int code;
    public String key;
    public UsageStatsReporter listener;

    public ValueObserver(UsageStatsReporter helper, int code, String key) {
        super(null);
        this.listener = helper;
        this.code = code;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.listener != null) {
            this.listener.postMessage(this.code, this.key);
        } else {
            Log.e(StringDecoder.decode(new byte[0],227), StringDecryptor.decrypt2(new byte[0],118));
        }
    }
}
