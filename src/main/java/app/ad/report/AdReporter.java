/*
 * Sends one analytics event per ad model, but only when a remotely loaded JSON config turns
 * reporting on. reportEvent checks isSwitchOn right away, then posts a task to MainHandler that
 * runs one second later. That task builds a string map from the ad model's values and passes it to
 * EventReporter with the SDK context. The shared static pendingCount rides along with the next
 * event when it is non-zero.
 */
package app.ad.report;

import android.text.TextUtils;

import com.remote.RemoteConfig;
import com.vivo.ad.model.b;
import com.vivo.ad.model.y;

import java.util.HashMap;

import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.EventReporter;
import app.asset.crypto.MainHandler;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {
    // Added to the next report when non-zero, then reset.
    public static int pendingCount = 0;
    public static HashMap<String, String> extraParams = new HashMap<>();

    /**
     * The switch is read at call time, not when the delayed task runs, so a config change during
     * the one-second delay does not cancel a report already posted.
     */
    public static void reportEvent(b adModel){
        if(!isSwitchOn()){
            return;
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    // If any step throws, including on a null adModel, the outer catch drops the
                    // whole event and logs a trace. The i0() flag is sent as one of two fixed
                    // strings.
                    params.put(StringDecryptor.decrypt(new byte[]{}, 113), adModel.M());
                    params.put(StringDecryptor.decrypt(new byte[]{}, 236), adModel.n()+"");
                    params.put(StringDecoder.decode(new byte[]{}, 24), adModel.l()+"");
                    params.put(StringDecryptor.decrypt(new byte[]{}, 82), adModel.i0() ? StringDecoder.decode(new byte[]{}, 163) : StringDecoder.decode(new byte[]{}, 229));

                    // Optional fields sit in their own try. A bad JSON string from u() or any
                    // other failure here drops only the optional entries from that point on, and
                    // the core fields and the event still go out.
                    try {
                        if (adModel.K() != null) {
                            y adAppInfo = adModel.K();
                            JSONObject jSONObject = new JSONObject(adAppInfo.u());
                            params.put(StringDecoder.decode(new byte[]{}, 11), jSONObject.optString(StringDecryptor.decrypt(new byte[]{}, 6)));
                        }
                        if(adModel.g()!=null){
                            params.put(StringDecryptor.decrypt(new byte[]{}, 17), adModel.g().e());
                        }
                        if(adModel.f()!=null){
                            params.put(StringDecoder.decode(new byte[]{}, 132), adModel.f().toString());
                        }
                    }catch(Exception e){

                    }
                    // Zero means nothing is pending, so the key is left out instead of being sent
                    // as 0.
                    if(pendingCount != 0){
                        params.put(StringDecryptor.decrypt(new byte[]{}, 229), pendingCount+"");
                    }
                    EventReporter.reportEvent(SdkManager.getInstance().getContext(), StringDecryptor.decrypt(new byte[]{}, 198), params);
                    // The count is reset only after reportEvent returns. If it throws, the count
                    // is kept for the next event.
                    pendingCount = 0;
                } catch (Exception e) {
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decrypt(new byte[]{}, 104));
                }
            }
        }, 1000);
    }

    /**
     * Returns true only when the config is non-empty, parses as JSON, has the checked key, and the
     * integer read equals 1. An empty config, invalid JSON, a non-integer value or any other
     * number gives false.
     */
    public static boolean isSwitchOn(){
        String config = RemoteConfig.loadConfig(StringDecryptor.decrypt(new byte[]{}, 112));
        if(TextUtils.isEmpty(config)){
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 8));
            return  false;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 57))) {
                int reportSwitchOpen = jsonObject.getInt(StringDecryptor.decrypt(new byte[]{}, 130));
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decrypt(new byte[]{}, 10) + reportSwitchOpen);
                if(reportSwitchOpen == 1){
                    return true;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return false;
    }

}
